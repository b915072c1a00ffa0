/*
 * Keeps ImportContactActivity's contacts list in step with the checkboxes of a multi-choice dialog
 * whose rows follow the order of phoneContacts.
 */
package com.alsator.wifiwork_android.activities;

import android.content.DialogInterface;

import com.alsator.wifiwork_android.model.PhoneContactModel;

class ContactChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final ImportContactActivity activity;

    ContactChoiceListener(ImportContactActivity importContactActivity) {
        this.activity = importContactActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which is the dialog row and is used directly as an index into phoneContacts; checking
        // adds that contact and unchecking removes it.
        if (isChecked) {
            this.activity.contacts.add((PhoneContactModel) this.activity.phoneContacts.get(which));
        } else {
            this.activity.contacts.remove(this.activity.phoneContacts.get(which));
        }
    }
}
