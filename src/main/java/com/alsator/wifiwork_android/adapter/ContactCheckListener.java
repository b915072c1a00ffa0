/*
 * Stores a contact checkbox's new state in ContactListAdapter.checkedStates at the bound position.
 * It does not redraw, because the checkbox already shows the change and getSelectedContacts reads
 * the list directly.
 */
package com.alsator.wifiwork_android.adapter;

import android.widget.CompoundButton;

class ContactCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final int position;
    final ContactListAdapter adapter;

    ContactCheckListener(ContactListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.checkedStates.set(this.position, isChecked);
    }
}
