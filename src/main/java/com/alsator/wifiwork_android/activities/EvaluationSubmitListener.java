/*
 * Submits the evaluation entered in the dialog. On click it takes the rating and the text and maps
 * them, with the activity's task id, under EventId, EvaluationContent and Star. It posts the
 * result as JSON with the cached token, and EvaluationSubmitCallback handles the reply.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.util.JsonUtils;
import com.alsator.wifiwork_android.view.AlertDialog;

import java.util.HashMap;

class EvaluationSubmitListener implements View.OnClickListener {

    final TaskCreterDetailActivity2 activity;

    EvaluationSubmitListener(TaskCreterDetailActivity2 taskCreterDetailActivity2) {
        activity = taskCreterDetailActivity2;
    }

    @Override
    public void onClick(final View view) {
        // Math.round turns the float rating into a whole star count: 3.5 becomes 4, and 0.4
        // becomes 0, which is then sent as -1.
        final int starCount = Math.round(AlertDialog.getRating());
        // There is no emptiness check here, so an empty remark is still sent.
        String remark = AlertDialog.getInputText();

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("EventId", activity.taskId);
        params.put("EvaluationContent", remark);
        // no star chosen is sent as -1
        params.put("Star", starCount == 0 ? -1 : starCount);
        String postData = JsonUtils.mapToJson(params);
        ApiClient.sendJson(activity, "https://api.officesuite.example/api/Events/AddEventEvaluation", postData, new EvaluationSubmitCallback(this), 0, AccountCache.getInstance().getAccessToken());
    }
}
