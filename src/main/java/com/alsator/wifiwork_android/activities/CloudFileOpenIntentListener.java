/*
 * Dialog button handler that starts the intent captured at construction from the cloud file
 * screen, for any button. If nothing can handle the intent, startActivity throws
 * ActivityNotFoundException.
 */
package com.alsator.wifiwork_android.activities;

import android.content.DialogInterface;
import android.content.Intent;

class CloudFileOpenIntentListener implements DialogInterface.OnClickListener {
    final CloudFileManagerActivity activity;

    private final Intent intent;

    CloudFileOpenIntentListener(CloudFileManagerActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(intent);
    }
}
