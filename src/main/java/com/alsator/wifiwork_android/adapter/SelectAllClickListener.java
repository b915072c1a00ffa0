/*
 * Handles a tap on a group header's select-all icon. It sets every checked state in the department
 * adapter to true, swaps the icon to cancel-all, and redraws so each child checkbox shows as
 * checked.
 */
package com.alsator.wifiwork_android.adapter;

import android.view.View;
import android.widget.ImageView;

class SelectAllClickListener implements View.OnClickListener {
    private final ImageView selectAllView;
    private final ImageView cancelAllView;
    final DepartmentExpandableAdapter adapter;

    SelectAllClickListener(DepartmentExpandableAdapter adapter, ImageView selectAllView, ImageView cancelAllView) {
        this.adapter = adapter;
        this.selectAllView = selectAllView;
        this.cancelAllView = cancelAllView;
    }

    @Override
    public void onClick(View v) {
        adapter.selectAll();
        selectAllView.setVisibility(View.GONE);
        cancelAllView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }
}
