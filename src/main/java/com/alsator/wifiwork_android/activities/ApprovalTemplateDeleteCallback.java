/*
 * Reports the progress of an approval template delete request. A deleting dialog opens on start
 * and closes on either outcome. An error shows a failure toast, and success refreshes the screen
 * through applyStatusBar without reading the response body.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.callback.TaskCallback;

class ApprovalTemplateDeleteCallback implements TaskCallback {
    private final ApprovalTemplateManagerActivity activity;

    ApprovalTemplateDeleteCallback(ApprovalTemplateManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable error, String response, int requestCode) {
        activity.dismissDialog();
        activity.showToasLen(activity.getString(R.string.deleting_fail));
    }

    @Override
    public void onStart(String message, int requestCode) {
        activity.showDialog(activity.getString(R.string.deleting));
    }

    @Override
    public void onSuccess(int statusCode, String response, int requestCode) {
        activity.dismissDialog();
        try {
            // Exceptions from the refresh are printed and not rethrown.
            activity.applyStatusBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
