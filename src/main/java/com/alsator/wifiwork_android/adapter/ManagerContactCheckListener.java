/*
 * Writes each checkbox change of a contact row into the adapter's checkedStates at the position
 * given when the listener was made; set needs that position to be below the list's size.
 */
package com.alsator.wifiwork_android.adapter;

import android.widget.CompoundButton;

/**
 * Records a user toggle in the adapter's checkedStates at the position captured when the row was
 * bound.
 */
class ManagerContactCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final int position ;
    final ManagerContactListAdapter owner;

    ManagerContactCheckListener(ManagerContactListAdapter outer , int position){
        owner = outer;
        this.position = position ;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean check){
        owner.checkedStates.set(position, check);
    }
}
