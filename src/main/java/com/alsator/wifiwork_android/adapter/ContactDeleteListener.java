/*
 * Handles a contact row's delete button by resetting the row's scroll and then calling the owning
 * adapter's delete callback with the position captured at bind time.
 */
package com.alsator.wifiwork_android.adapter;

import android.view.View;

class ContactDeleteListener implements View.OnClickListener {
    private final ViewHolder holder;
    private final int position;
    final ManagerContactListAdapter owner;

    ContactDeleteListener(ManagerContactListAdapter outer , ViewHolder holder, int pos){
        owner = outer;
        this.holder = holder ;
        position = pos ;
    }

    public void onClick(View view){
        if(owner.deleteListener != null) {
            // The row's scroll goes back to the origin before the callback runs, and only when a
            // callback is set.
            holder.getRootView().scrollTo(0, 0);
            owner.deleteListener.onDelete(position);
        }
    }
}
