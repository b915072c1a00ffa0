/*
 * Flips the isExpand flag on the DelayModel it was bound with and redraws DelayListAdapter, whose
 * bindView then shows or hides that row's detail block.
 */
package com.alsator.wifiwork_android.adapter;

import android.view.View;

import com.alsator.wifiwork_android.model.DelayModel;

class ExpandToggleListener implements View.OnClickListener {
    private final DelayModel model;
    final DelayListAdapter adapter;

    ExpandToggleListener(DelayListAdapter adapter, DelayModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        model.isExpand = !model.isExpand;
        adapter.notifyDataSetChanged();
    }
}
