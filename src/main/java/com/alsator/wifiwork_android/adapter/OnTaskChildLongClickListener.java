/*
 * Callback with the group and child indices of a long-pressed row.
 */
package com.alsator.wifiwork_android.adapter;

/**
 * Receives the group and child positions of a long-pressed task row in TaskFolderAdapter.
 */
public interface OnTaskChildLongClickListener {
    public void onChildLongClick(int group, int child);
}
