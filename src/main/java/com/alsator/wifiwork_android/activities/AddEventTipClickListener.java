/*
 * Sends the text typed into the dialog as a tip on the activity's current event. On click it reads
 * AlertDialog's input and builds an EventId/Tip map from it. It turns that map into JSON and posts
 * it with the cached access token, and AddEventTipCallback handles the reply.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.util.JsonUtils;
import com.alsator.wifiwork_android.view.AlertDialog;

import java.util.HashMap;

class AddEventTipClickListener implements View.OnClickListener {

    final TaskCreterDetailActivity2 activity;

    AddEventTipClickListener(TaskCreterDetailActivity2 taskCreterDetailActivity2) {
        activity = taskCreterDetailActivity2;
    }

    @Override
    public void onClick(final View view) {
        String remark = AlertDialog.getInputText();
        // Empty input sends no request, so neither a toast nor a status bar update follows.
        if (!"".equals(remark)) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("EventId", activity.taskId);
            params.put("Tip", remark);
            String postData = JsonUtils.mapToJson(params);
            ApiClient.sendJson(activity, "https://api.officesuite.example/api/Events/AddEventTip", postData, new AddEventTipCallback(this), 0, AccountCache.getInstance().getAccessToken());
        }
    }
}
