/*
 * Another cloud file dialog button handler. Its onClick body is empty and reads neither the dialog
 * nor the activity.
 */
package com.alsator.wifiwork_android.activities;

import android.content.DialogInterface;

class CloudFileDialogDismissListener implements DialogInterface.OnClickListener {
    final CloudFileManagerActivity activity;

    CloudFileDialogDismissListener(CloudFileManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
