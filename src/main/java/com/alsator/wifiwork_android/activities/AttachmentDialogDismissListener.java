/*
 * Another dialog button handler for the attachment screen. onClick does nothing, so the activity
 * is untouched whichever button is pressed.
 */
package com.alsator.wifiwork_android.activities;

import android.content.DialogInterface;

class AttachmentDialogDismissListener implements DialogInterface.OnClickListener {
    final AttachmentActivity activity;

    AttachmentDialogDismissListener(AttachmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
