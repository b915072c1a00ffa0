/*
 * Cancel-button handler for a folder dialog of EventMoveToFolderActivity: a click only dismisses
 * the dialog given at construction, and sends nothing.
 */
package com.alsator.wifiwork_android.activities;

import android.app.AlertDialog;
import android.view.View;

class EventFolderDismissClickListener implements View.OnClickListener {
    final EventMoveToFolderActivity activity;
    private final AlertDialog dialog;

    EventFolderDismissClickListener(EventMoveToFolderActivity activity, AlertDialog alertDialog) {
        this.activity = activity;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
