/*
 * Dialog button listener for the contact edit screen. Clicking it does nothing, so the form is
 * left unchanged.
 */
package com.alsator.wifiwork_android.activities;

import android.content.DialogInterface;

class ContactEditNoOpClickListener implements DialogInterface.OnClickListener {

    final ContactDetailEditActivity2 activity;

    ContactEditNoOpClickListener(ContactDetailEditActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
