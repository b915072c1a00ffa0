/*
 * Click handler for a task row in TaskFolderAdapter. It opens TaskCreterDetailActivity2 from the
 * adapter's context and passes the task's Id under the extra key "ID".
 */
package com.alsator.wifiwork_android.adapter;

import android.view.View;

import com.alsator.wifiwork_android.activities.TaskCreterDetailActivity2;
import com.alsator.wifiwork_android.model.TaskModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;

import java.util.HashMap;

class TaskClickListener implements View.OnClickListener {
    private final TaskModel task;
    final TaskFolderAdapter adapter;

    TaskClickListener(TaskFolderAdapter adapter, TaskModel task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        // When the listener was built with a null task, the tap does nothing.
        if (task != null) {
            HashMap<String, Object> extras = new HashMap<String, Object>();
            extras.put("ID", task.Id);
            ActivityNavigator.startActivityWithExtras(adapter.context, TaskCreterDetailActivity2.class, extras, false);
        }
    }
}
