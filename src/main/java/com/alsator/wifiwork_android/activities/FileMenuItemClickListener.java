/*
 * Runs the action chosen in the file-tree context menu. The menu order set by
 * FileContextMenuCreator selects the action, and the item id is the tree node id.
 */
package com.alsator.wifiwork_android.activities;

import android.util.Log;
import android.view.MenuItem;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.adapter.TaskTreeAdapter;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.TaskModel;
import com.alsator.wifiwork_android.treeview.TreeNode;

class FileMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
	final TaskFileManageActivity activity;

	FileMenuItemClickListener(TaskFileManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		int nodeId = item.getItemId();
		switch (item.getOrder()) {
		// Order 1 (delete) posts to the URL for that task's Id, with the activity as the response
		// callback and the node id as the request code.
		case 1:
			TaskModel task = activity.getTasById(nodeId);
			Log.i("TaskFileManageActivity", nodeId + "");
			ApiClient.sendPost(activity, "https://api2.teamhub.example/api/Tasks/" + task.Id,
					activity, nodeId, AccountCache.getInstance().getAccessToken());
			break;
		// Order 2 (move) looks up the node by id and passes it to moveFolder with true.
		case 2:
			TreeNode node = ((TaskTreeAdapter) activity.treeData).findNodeById(nodeId);
			activity.moveFolder(node, true);
			break;
		default:
			break;
		}
		// Returning false leaves the click unconsumed, so normal menu handling still runs.
		return false;
	}
}
