/*
 * Passes a delete-button tap for the bound position to the ContactListAdapter's OnDeleteListener,
 * first scrolling the row back to 0,0. When no listener is set, the tap does nothing.
 */
package com.alsator.wifiwork_android.adapter;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    private final ViewHolder holder;
    private final int position;
    final ContactListAdapter adapter;

    DeleteClickListener(ContactListAdapter adapter, ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null)
        {
            holder.getRootView().scrollTo(0, 0);
            adapter.itemClickListener.onDeleteClick(position);
        }
    }
}
