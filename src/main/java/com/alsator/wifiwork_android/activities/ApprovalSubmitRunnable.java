/*
 * Queued on the UI thread when no local file needed uploading, and submits the approval with a
 * null attachment list.
 */
package com.alsator.wifiwork_android.activities;

class ApprovalSubmitRunnable implements Runnable {

    final ApprovalAttachmentUploadThread owner;

    ApprovalSubmitRunnable(ApprovalAttachmentUploadThread thread) {
        owner = thread;
    }

    @Override
    public void run() {
        owner.activity.submitApproval(null);
    }
}
