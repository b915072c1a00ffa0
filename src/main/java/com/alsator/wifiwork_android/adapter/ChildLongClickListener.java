/*
 * Forwards a long press on a child row to the adapter's optional OnChildLongItemListener. It
 * passes along the row view, parent, group position and child position captured when this listener
 * was built.
 */
package com.alsator.wifiwork_android.adapter;

import android.view.View;
import android.view.ViewGroup;

class ChildLongClickListener implements View.OnLongClickListener {
    final DepartmentLevelAdapter adapter;
    private final View itemView;
    private final ViewGroup parent;
    private final int groupPosition;
    private final int childPosition;

    ChildLongClickListener(DepartmentLevelAdapter adapter, View itemView, ViewGroup parent, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.itemView = itemView;
        this.parent = parent;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public boolean onLongClick(View v) {
        if(adapter.childLongItemListener!=null){
            adapter.childLongItemListener.onChildLongItem(itemView,parent,groupPosition,childPosition);
        }
        // Returns true even when no listener is set, so the long press is consumed and no regular
        // click follows.
        return true;
    }
}
