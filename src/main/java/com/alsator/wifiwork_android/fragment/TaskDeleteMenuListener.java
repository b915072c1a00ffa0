/*
 * Handles a context-menu click on a task. For order 1 it looks up the task by the menu item's id
 * and posts to that task's resource URL, with TaskDeposityFragment as the callback and the id as
 * the request type.
 */
package com.alsator.wifiwork_android.fragment;

import android.util.Log;
import android.view.MenuItem;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.TaskModel;

class TaskDeleteMenuListener implements MenuItem.OnMenuItemClickListener {

	final TaskDeposityFragment taskFragment;

	TaskDeleteMenuListener(TaskDeposityFragment taskFragment) {
		this.taskFragment = taskFragment;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		int id = item.getItemId();
		switch (item.getOrder()) {
		case 1:
			TaskModel task = taskFragment.getTasById(id);
			Log.i("TaskDeposityFragment", "" + id);
			ApiClient.sendPost(taskFragment.getActivity(),
					"https://api2.example/api/Tasks/" + task.Id, taskFragment, id,
					AccountCache.getInstance().getAccessToken());
			break;
		}

		// Returns false for every item, so normal menu handling continues.
		return false;
	}

}
