/*
 * Queued on the UI thread when no local file needed uploading, and creates the task with a null
 * attachment list.
 */
package com.alsator.wifiwork_android.activities;

class TaskCreateRunnable implements Runnable {

    final TaskAttachmentUploadThread owner;

    TaskCreateRunnable(TaskAttachmentUploadThread thread) {
        owner = thread;
    }

    @Override
    public void run() {
        owner.activity.createTask(null);
    }
}
