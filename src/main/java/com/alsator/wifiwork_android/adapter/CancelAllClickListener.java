/*
 * Handles a tap on a group header's cancel-all icon. It clears every checked state in the
 * department adapter, swaps the icon back to select-all, and redraws the list so each child
 * checkbox shows the cleared state.
 */
package com.alsator.wifiwork_android.adapter;

import android.view.View;
import android.widget.ImageView;

class CancelAllClickListener implements View.OnClickListener {
    private final ImageView selectAllView;
    private final ImageView cancelAllView;
    final DepartmentExpandableAdapter adapter;

    CancelAllClickListener(DepartmentExpandableAdapter adapter, ImageView selectAllView, ImageView cancelAllView) {
        this.adapter = adapter;
        this.selectAllView = selectAllView;
        this.cancelAllView = cancelAllView;
    }

    @Override
    public void onClick(View v) {
        adapter.deselectAll();
        selectAllView.setVisibility(View.VISIBLE);
        cancelAllView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }
}
