/*
 * Shows the progress and result of the finish request. A dialog with the finish text appears at
 * start and is dismissed on success or error. The reply's Message is always shown as a toast. A
 * body Code of 200 marks the task list as changed and closes the detail activity.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.settings.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

class TaskFinishCallback implements TaskCallback {

    final TaskCreterDetailActivity2 activity;

    TaskFinishCallback(TaskCreterDetailActivity2 taskCreterDetailActivity2) {
        activity = taskCreterDetailActivity2;
    }

    @Override
    public void onStart(String currentUrl, int requestCode) {
        activity.showDialog(activity.getString(R.string.finish));
    }

    @Override
    public void onSuccess(int responseCode, String response, int requestCode) {
        activity.dismissDialog();
        try {
            JSONObject json = new JSONObject(response);
            String msg = json.optString("Message", "");
            activity.showToasLen(msg);
            // The outcome is judged only by the body's Code, so the HTTP responseCode plays no
            // part.
            if (json.optInt("Code", -1) == 200) {
                AppSettings.setTaskListChanged(true);
                activity.finish();
            }
        } catch (JSONException e) {
            // A body that is not JSON shows no toast and leaves the activity open.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e, String s, int requestCode) {
        activity.dismissDialog();
        // The error string s becomes the toast text as it is.
        activity.showToasLen(s);
    }
}
