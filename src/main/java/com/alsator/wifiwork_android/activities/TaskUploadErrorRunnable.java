/*
 * Shows the upload error's message as a toast, reaching the task screen through the callback's
 * upload thread.
 */
package com.alsator.wifiwork_android.activities;

class TaskUploadErrorRunnable implements Runnable {

    final TaskUploadCallback owner;
    private final Exception error;

    TaskUploadErrorRunnable(TaskUploadCallback callback, Exception e) {
        owner = callback;
        error = e;
    }

    @Override
    public void run() {
        owner.owner.activity.showToasLen(error.getMessage());
    }
}
