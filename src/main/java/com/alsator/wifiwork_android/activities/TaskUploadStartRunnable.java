/*
 * Shows the creating-task progress dialog when the attachment upload starts.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.R;

class TaskUploadStartRunnable implements Runnable {

    final TaskUploadCallback owner;

    TaskUploadStartRunnable(TaskUploadCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.owner.activity.showDialog(owner.owner.activity.getString(R.string.creating_task));
    }
}
