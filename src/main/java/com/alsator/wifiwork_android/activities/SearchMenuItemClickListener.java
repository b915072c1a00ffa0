/*
 * Sends the delete post for a task chosen from the search-result context menu.
 */
package com.alsator.wifiwork_android.activities;

import android.util.Log;
import android.view.MenuItem;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.adapter.TaskMembersListAdapter;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.TaskModel;

class SearchMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
	final TaskSearchActivity activity;

	SearchMenuItemClickListener(TaskSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// The item id is the adapter index set by SearchContextMenuCreator, so the adapter's
		// contents must not change between opening the menu and clicking.
		int itemId = item.getItemId();
		Log.i("TaskSearchActivity", itemId + "");
		// The activity receives the response, with the adapter index as the request code.
		ApiClient.sendPost(
				activity,
				"https://api2.teamhub.example/api/Tasks/"
						+ ((TaskModel) ((TaskMembersListAdapter) activity.attachedData)
								.getItem(itemId)).Id, activity,
				itemId, AccountCache.getInstance().getAccessToken());
		// Returning false leaves the click unconsumed.
		return false;
	}
}
