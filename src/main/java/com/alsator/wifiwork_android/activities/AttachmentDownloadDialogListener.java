/*
 * Starts an attachment download when a dialog button is pressed. It passes the message and title
 * captured at construction to the activity's downloadFile, and does not check which button was
 * pressed.
 */
package com.alsator.wifiwork_android.activities;

import android.content.DialogInterface;

class AttachmentDownloadDialogListener implements DialogInterface.OnClickListener {
    final AttachmentActivity activity;

    private final String message;

    private final String title;

    AttachmentDownloadDialogListener(AttachmentActivity activity,
            String message, String title) {
        this.activity = activity;
        this.message = message;
        this.title = title;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.downloadFile(message, title);
    }
}
