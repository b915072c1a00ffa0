/*
 * Writes one child checkbox's new state into the department adapter's checkedStates at the
 * position fixed at bind time. It then redraws, so the group header's select-all or cancel-all
 * icon follows the change.
 */
package com.alsator.wifiwork_android.adapter;

import android.widget.CompoundButton;

class ChildCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final int position;
    final DepartmentExpandableAdapter adapter;

    ChildCheckListener(DepartmentExpandableAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.checkedStates.set(this.position, isChecked);
        adapter.notifyDataSetChanged();
    }
}
