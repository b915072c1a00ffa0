/*
 * Calls the adapter's uncheckAll and, for DepartmentActivity, removes that activity's selected
 * contacts. It then swaps the visible control back to select-all and redraws the list.
 */
package com.alsator.wifiwork_android.adapter;

import android.view.View;
import android.widget.ImageView;

class DeselectAllClickListener implements View.OnClickListener {
    final DepartmentLevelAdapter adapter;
    private final ImageView selectAllButton;
    private final ImageView cancelAllButton;

    DeselectAllClickListener(DepartmentLevelAdapter adapter, ImageView selectAllButton, ImageView cancelAllButton) {
        this.adapter = adapter;
        this.selectAllButton = selectAllButton;
        this.cancelAllButton = cancelAllButton;
    }

    @Override
    public void onClick(View v) {
        adapter.uncheckAll();
        if("DepartmentActivity".equals(adapter.sourceActivity)) {
            adapter.removeAllSelectedContacts();
        }
        // The two image buttons are toggled as a pair, so only the select-all one is visible
        // afterwards.
        selectAllButton.setVisibility(View.VISIBLE);
        cancelAllButton.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }
}
