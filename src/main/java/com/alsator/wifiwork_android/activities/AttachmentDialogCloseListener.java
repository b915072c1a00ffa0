/*
 * Dialog button handler for the attachment screen. Its onClick body is empty, so a press changes
 * no activity state.
 */
package com.alsator.wifiwork_android.activities;

import android.content.DialogInterface;

class AttachmentDialogCloseListener implements DialogInterface.OnClickListener {
    final AttachmentActivity activity;

    AttachmentDialogCloseListener(AttachmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
