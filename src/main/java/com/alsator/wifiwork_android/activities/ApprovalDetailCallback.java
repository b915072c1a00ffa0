/*
 * Handles the reply to the approval-by-id request that runs when a version is picked. The chain
 * parent.parent.activity leads back through the version callback and the click listener to the
 * approver detail screen. Start and error events do nothing here, so a failed request leaves the
 * screen as it was.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.model.ApprovalModel;

import org.json.JSONException;
import org.json.JSONObject;

class ApprovalDetailCallback implements TaskCallback {
    private final ApprovalVersionCallback parent;

    ApprovalDetailCallback(ApprovalVersionCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onError(Throwable error, String response, int requestCode) {
    }

    @Override
    public void onStart(String message, int requestCode) {
    }

    @Override
    public void onSuccess(int statusCode, String response, int requestCode) {
        try {
            JSONObject object = new JSONObject(response);
            // A reply with no Code reads as -1 and takes the toast branch.
            if (object.optInt("Code", -1) == 200) {
                String string = object.optString("Obj", "");
                ApprovalModel approval = ApprovalModel.getAppoval(string);
                // The approval is replaced and the status bar redrawn only when the Obj payload
                // parses to a model.
                if (approval != null) {
                    parent.parent.activity.approval = approval;
                    parent.parent.activity.applyStatusBar();
                }
            } else
                parent.parent.activity.showToasLen(object.optString("Message",
                        ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
