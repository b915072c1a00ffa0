/*
 * Shows the reply's Message field as a toast on the task screen. The text is empty when the field
 * is absent.
 */
package com.alsator.wifiwork_android.activities;

import org.json.JSONObject;

class TaskMessageRunnable implements Runnable {

    final CreateTaskActivity activity;
    private final JSONObject response;

    TaskMessageRunnable(CreateTaskActivity createTaskActivity,
            JSONObject resultJson) {
        activity = createTaskActivity;
        response = resultJson;
    }

    @Override
    public void run() {
        activity.showToasLen(response.optString("Message", ""));
    }
}
