/*
 * Opens the detail screen for a tapped task node in the file tree, passing the task object and its
 * Id as extras.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.model.TaskModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.treeview.OnNodeClickListener;
import com.alsator.wifiwork_android.treeview.TreeNode;

import java.util.HashMap;

class TaskItemClickListener implements OnNodeClickListener {
	final TaskFileManageActivity activity;

	TaskItemClickListener(TaskFileManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNodeClick(TreeNode clickedNode, int viewId) {
		// Checked nodes are ignored, as they are in the context menu.
		if(clickedNode.isChecked())
			return;
		TaskModel task = activity.getTasById(clickedNode.getId());
		// If no task matches the node id, nothing opens.
		if(task != null){
			HashMap<String, Object> extras = new HashMap<String, Object>();
			extras.put("task", task);
			extras.put("ID", task.Id);
			// Creators and principals get TaskCreatorDetailActivity, and every other member gets
			// TaskDetailOtherMemeberActivity.
			if(task.IsCreated || task.IsPrincipal)
				ActivityNavigator.startActivityWithExtras(activity, TaskCreatorDetailActivity.class, extras, false);
			else
				ActivityNavigator.startActivityWithExtras(activity, TaskDetailOtherMemeberActivity.class, extras, false);
		}
	}
}
