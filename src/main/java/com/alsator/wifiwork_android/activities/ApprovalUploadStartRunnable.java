/*
 * Shows the creating-approval progress dialog when the upload starts, reaching the activity
 * through the callback's upload thread.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.R;

class ApprovalUploadStartRunnable implements Runnable {

    final ApprovalUploadCallback owner;

    ApprovalUploadStartRunnable(ApprovalUploadCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.owner.activity.showDialog(owner.owner.activity.getString(R.string.creating_approval));
    }

}
