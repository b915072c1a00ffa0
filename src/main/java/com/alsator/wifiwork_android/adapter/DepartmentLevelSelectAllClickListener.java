/*
 * Acts on two things the adapter exposes: its checkedStates flags through checkAll, and
 * DepartmentActivity's selected contacts through addAllSelectedContacts. The two icons are the
 * header views that getGroupView passes in, so this click changes them directly.
 */
package com.alsator.wifiwork_android.adapter;

import android.view.View;
import android.widget.ImageView;

/**
 * Select-all icon handler for the contacts header. It checks every row, then swaps the select and
 * cancel icons.
 */
class DepartmentLevelSelectAllClickListener implements View.OnClickListener {
    final DepartmentLevelAdapter adapter;
    private final ImageView selectAllButton;
    private final ImageView cancelAllButton;

    DepartmentLevelSelectAllClickListener(DepartmentLevelAdapter adapter, ImageView selectAllButton, ImageView cancelAllButton) {
        this.adapter = adapter;
        this.selectAllButton = selectAllButton;
        this.cancelAllButton = cancelAllButton;
    }

    @Override
    public void onClick(View v) {
        adapter.checkAll();
        // The same source check also happens inside addAllSelectedContacts, so only
        // DepartmentActivity receives the contacts.
        if("DepartmentActivity".equals(adapter.sourceActivity)) {
            adapter.addAllSelectedContacts();
        }
        // The icons are swapped here because, when contacts exist, rebinding the header in
        // multi-select mode does not set their visibility.
        selectAllButton.setVisibility(View.GONE);
        cancelAllButton.setVisibility(View.VISIBLE);
        // Rebinds the rows so each checkbox shows its new flag.
        adapter.notifyDataSetChanged();
    }
}
