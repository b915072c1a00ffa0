/*
 * Menu item handler that posts to the task's API address, built from the task Id, using the cached
 * access token, and passes the list view and row position along to ApiClient.sendPost.
 */
package com.alsator.wifiwork_android.view;

import android.view.MenuItem;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.TaskModel;

class DeleteTaskMenuItemListener implements MenuItem.OnMenuItemClickListener {
	final TaskContextMenuListener parent;

	private final int position;

	private final TaskModel task;

	DeleteTaskMenuItemListener(TaskContextMenuListener parent, TaskModel task,
	        int position) {
		this.parent = parent;
		this.position = position;
		this.task = task;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		String accessToken = AccountCache.getInstance().getAccessToken();
		ApiClient.sendPost(parent.listView.getContext(),
		        "https://api2.example/api/Tasks/" + this.task.Id, parent.listView, this.position,
		        accessToken);
		// Returning false leaves the click unconsumed for other menu handlers.
		return false;
	}
}
