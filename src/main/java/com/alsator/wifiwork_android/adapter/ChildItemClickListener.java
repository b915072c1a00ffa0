/*
 * Forwards a tap on a department child row to the adapter's OnChildClickListener, passing the
 * group and child positions plus the convertView and parent captured when the row was bound.
 */
package com.alsator.wifiwork_android.adapter;

import android.view.View;
import android.view.ViewGroup;

class ChildItemClickListener implements View.OnClickListener {
    private final int groupPosition;
    private final int childPosition;
    private final View convertView;
    private final ViewGroup parent;
    final DepartmentExpandableAdapter adapter;

    ChildItemClickListener(DepartmentExpandableAdapter adapter, int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.convertView = convertView;
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at tap time, not bind time, so one set after binding still gets the
        // tap; with none set the tap does nothing.
        if(this.adapter.childClickListener != null)
            this.adapter.childClickListener.onChildClick(this.groupPosition, this.childPosition, this.convertView, this.parent);
    }
}
