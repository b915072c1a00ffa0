/*
 * Reads the task from the reply's ReturnData field, which defaults to empty text. The result of
 * TaskModel.getTask is passed to the activity's handlerReponse.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.model.TaskModel;

import org.json.JSONObject;

class TaskResponseRunnable implements Runnable {

    final CreateTaskActivity activity;
    private final JSONObject response;

    TaskResponseRunnable(CreateTaskActivity createTaskActivity,
            JSONObject resultJson) {
        activity = createTaskActivity;
        response = resultJson;
    }

    @Override
    public void run() {
        TaskModel task = TaskModel.getTask(response.optString(
                "ReturnData", ""));
        activity.handlerReponse(task);
    }

}
