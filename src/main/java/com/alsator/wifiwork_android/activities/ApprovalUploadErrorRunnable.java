/*
 * Shows the upload failure's message as a toast, reaching the activity through the callback and
 * then its upload thread.
 */
package com.alsator.wifiwork_android.activities;

class ApprovalUploadErrorRunnable implements Runnable {

    final ApprovalUploadCallback owner;
    private final Exception error;

    ApprovalUploadErrorRunnable(ApprovalUploadCallback callback, Exception e) {
        owner = callback;
        error = e;
    }

    @Override
    public void run() {
        owner.owner.activity.showToasLen(error.getMessage());
    }
}
