/*
 * Dialog button handler that launches the intent captured at construction from the attachment
 * screen, whatever button was pressed. If no app can handle the intent, startActivity throws
 * ActivityNotFoundException.
 */
package com.alsator.wifiwork_android.activities;

import android.content.DialogInterface;
import android.content.Intent;

class AttachmentOpenIntentListener implements DialogInterface.OnClickListener {
    final AttachmentActivity activity;

    private final Intent intent;

    AttachmentOpenIntentListener(AttachmentActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(intent);
    }
}
