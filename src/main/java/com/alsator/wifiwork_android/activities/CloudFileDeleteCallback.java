/*
 * Reports a cloud file delete request. A deleting dialog shows on start and closes on either
 * outcome, and an error shows a failure toast.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.callback.TaskCallback;

import org.json.JSONObject;

class CloudFileDeleteCallback implements TaskCallback {
    final CloudFileManagerActivity activity;

    CloudFileDeleteCallback(CloudFileManagerActivity activity) {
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
            JSONObject object = new JSONObject(response);
            // The server Message is shown whatever the Code is. Paging then restarts at page 1,
            // and the first page is requested again with the current page size and file type.
            activity.showToasLen(object.optString("Message", ""));
            activity.pageNumber = 1;
            activity.loadFileList(-1, activity.pageSize,
                    activity.pageNumber, activity.fileType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
