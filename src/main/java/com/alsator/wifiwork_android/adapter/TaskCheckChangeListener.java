/*
 * Keeps TaskFolderAdapter.checkedIds in step with a task row's checkbox: checking adds the task
 * Id, unchecking removes it.
 */
package com.alsator.wifiwork_android.adapter;

import android.widget.CompoundButton;

import com.alsator.wifiwork_android.model.TaskModel;

class TaskCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final TaskModel task;
    final TaskFolderAdapter adapter;

    TaskCheckChangeListener(TaskFolderAdapter adapter, TaskModel task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // Ids are kept as strings to match the model.Id + "" lookup in getChildView. Checking the
        // same Id twice adds it twice, and one uncheck removes only one copy.
        String id = task.Id + "";

        if (isChecked) {
            adapter.checkedIds.add(id);
        } else {
            if (adapter.checkedIds.contains(id)) {
                adapter.checkedIds.remove(id);
            }
        }
    }
}
