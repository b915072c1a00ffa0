/*
 * Forwards a long press on a department child row to the adapter's OnChildLongClickListener, with
 * the positions and views captured at bind time.
 */
package com.alsator.wifiwork_android.adapter;

import android.view.View;
import android.view.ViewGroup;

class ChildItemLongClickListener implements View.OnLongClickListener {
    private final int groupPosition;
    private final int childPosition;
    private final View convertView;
    private final ViewGroup parent;
    final DepartmentExpandableAdapter adapter;

    ChildItemLongClickListener(DepartmentExpandableAdapter adapter, int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.convertView = convertView;
        this.parent = parent;
    }

    @Override
    public boolean onLongClick(View v) {
        if(this.adapter.childLongClickListener != null)
            this.adapter.childLongClickListener.onChildLongClick(this.groupPosition, this.childPosition, this.convertView, this.parent);
        // Returns true even when no listener is set, so the long press counts as consumed and the
        // row's click listener does not also fire after it.
        return true;
    }
}
