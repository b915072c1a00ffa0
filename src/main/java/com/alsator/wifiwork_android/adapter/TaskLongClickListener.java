/*
 * Long-press handler for a task row in TaskFolderAdapter. It forwards the group and child
 * positions to the adapter's OnTaskChildLongClickListener when one is set.
 */
package com.alsator.wifiwork_android.adapter;

import android.view.View;

class TaskLongClickListener implements View.OnLongClickListener {
    private final int groupPosition;
    private final int childPosition;
    final TaskFolderAdapter adapter;

    TaskLongClickListener(TaskFolderAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.longClickListener != null) {
            adapter.longClickListener.onChildLongClick(groupPosition, childPosition);
        }
        // Returning true consumes the long press, even with no listener set.
        return true;
    }
}
