/*
 * Loads a task for the creator detail screen. When the reply's Code is 200, it parses ReturnData
 * into a TaskModel. It stores that model as the activity's previousTask and shows its Title in
 * processorTaskTv.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.model.TaskModel;

import org.json.JSONException;
import org.json.JSONObject;

class TaskFetchCallback implements TaskCallback {

    final TaskCreatorDetailActivity activity;

    TaskFetchCallback(TaskCreatorDetailActivity taskCreatorDetailActivity) {
        activity = taskCreatorDetailActivity;
    }

    @Override
    public void onStart(String currentUrl, int requestCode) {

    }

    @Override
    public void onSuccess(int responseCode, String response, int requestCode) {
        try {
            JSONObject json = new JSONObject(response);
            // The HTTP status is never checked; only the body's Code decides whether the task is
            // read.
            if (json.optInt("Code", -1) == 200) {
                TaskModel taskModel = TaskModel.getTask(json.optString("ReturnData", ""));
                // A null model leaves both previousTask and the label as they were.
                if (taskModel != null) {
                    activity.previousTask = taskModel;
                    activity.processorTaskTv.setText(taskModel.Title);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON and network errors are both silent, so the label simply keeps its old
            // text.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e, String response, int requestCode) {
    }
}
