/*
 * Shows the reply's Message field as a toast. The text is empty when the reply has no Message.
 */
package com.alsator.wifiwork_android.activities;

import org.json.JSONObject;

class ApprovalMessageRunnable implements Runnable {

    final CreateApprovalActivity activity;
    private final JSONObject response;

    ApprovalMessageRunnable(CreateApprovalActivity createApprovalActivity,
            JSONObject resultJson) {
        activity = createApprovalActivity;
        response = resultJson;
    }

    @Override
    public void run() {
        activity.showToasLen(response.optString("Message", ""));
    }

}
