/*
 * Positive-button handler for the contact import dialog that refreshes the list adapter once the
 * picks are confirmed.
 */
package com.alsator.wifiwork_android.activities;

import android.content.DialogInterface;
import android.util.Log;

class ContactConfirmListener implements DialogInterface.OnClickListener {
    final ImportContactActivity activity;

    ContactConfirmListener(ImportContactActivity importContactActivity) {
        this.activity = importContactActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The adapter is only told to redraw when at least one contact was picked; the log line is
        // written either way.
        if (this.activity.contacts.size() > 0) {
            this.activity.adapter.notifyDataSetChanged();
        }
        Log.i("ImportContactActivity", "set positive button clicked.");
    }
}
