/*
 * Cloud file dialog button handler. onClick has an empty body, so pressing the button leaves the
 * activity unchanged.
 */
package com.alsator.wifiwork_android.activities;

import android.content.DialogInterface;

class CloudFileDialogCloseListener implements DialogInterface.OnClickListener {
    final CloudFileManagerActivity activity;

    CloudFileDialogCloseListener(CloudFileManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
