/*
 * Handles swipe-menu clicks on the workbench task list. Index 0 marks the task at that row
 * complete by posting an empty form with the task id in the URL; EvaluateResponseCallback then
 * handles the reply and may ask for a rating.
 */
package com.alsator.wifiwork_android.fragment;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.adapter.TaskMembersListAdapter;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.TaskModel;
import com.alsator.wifiwork_android.view.SwipeMenu;
import com.alsator.wifiwork_android.view.SwipeMenuItemClickListener;

import java.util.HashMap;

class TaskSwipeMenuClickListener implements SwipeMenuItemClickListener {

	final TaskWorkBenchFragment fragment;

	TaskSwipeMenuClickListener(TaskWorkBenchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index) {
		case 0:
			HashMap<String, Object> params = new HashMap<String, Object>();
			// The adapter must be a TaskMembersListAdapter holding TaskModel items, or these casts
			// throw.
			int taskId = ((TaskModel) ((TaskMembersListAdapter) fragment.adapter)
					.getItem(position)).Id;
			String url = "https://api2.example/api/Events/CompleteEvent?id="
					+ taskId;
			ApiClient.sendFormWithAuth(fragment.getActivity(), url, params,
					new EvaluateResponseCallback(this, taskId), 0,
					AccountCache.getInstance().getAccessToken());
			break;
		}
	}

}
