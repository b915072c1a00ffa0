/*
 * Handles the reply to an event evaluation. Every reply that parses shows its "Message" text as a
 * toast, whatever the status. applyStatusBar runs only when the HTTP status is 200, the body's
 * Code is 200 and the activity's isEvaluable flag is set.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.callback.TaskCallback;

import org.json.JSONException;
import org.json.JSONObject;

class EvaluationSubmitCallback implements TaskCallback {

    final EvaluationSubmitListener parent;

    EvaluationSubmitCallback(EvaluationSubmitListener evaluationSubmitListener) {
        parent = evaluationSubmitListener;
    }

    @Override
    public void onStart(String currentUrl, int requestCode) {

    }

    @Override
    public void onSuccess(int responseCode, String response, int requestCode) {
        try {
            JSONObject json = new JSONObject(response);
            if (responseCode == 200) {
                if (json.optInt("Code", -1) == 200) {
                    String msg = json.optString("Message", "");
                    parent.activity.showToasLen(msg);
                    // When isEvaluable is false, the success toast still shows but the status bar
                    // is left as it is.
                    if (parent.activity.isEvaluable)
                        parent.activity.applyStatusBar();
                } else {
                    String msg = json.optString("Message", "");
                    parent.activity.showToasLen(msg);
                }
            } else {
                String msg = json.optString("Message", "");
                parent.activity.showToasLen(msg);
            }
        } catch (JSONException e) {
            // A body that is not JSON only logs its stack trace, so no toast appears.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e, String s, int requestCode) {
    }
}
