/*
 * Builds the long-press menu for a task in the search results, with a title entry and a delete
 * entry. The menu is filled only for tasks the user created.
 */
package com.alsator.wifiwork_android.activities;

import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;
import android.widget.AdapterView.AdapterContextMenuInfo;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.TaskMembersListAdapter;
import com.alsator.wifiwork_android.model.TaskModel;

class SearchContextMenuCreator implements OnCreateContextMenuListener {
	final TaskSearchActivity activity;

	SearchContextMenuCreator(TaskSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
		int pos = info.position;
		// Row 0 gets no menu, and later rows shift down one, so list row 4 reads adapter item 3.
		if (pos > 0) {
			pos -= 1;
			TaskModel task = (TaskModel) ((TaskMembersListAdapter) activity.attachedData)
					.getItem(pos);
			if (task.IsCreated) {
				menu.add("任务:" + task.Title);
				// The adapter index is used as the item id, and SearchMenuItemClickListener uses
				// it to look the task up again.
				menu.add(1, pos, 1, activity
						.getString(R.string.delete_promot))
						.setOnMenuItemClickListener(activity.menuItemListener);
			}
		}
	}
}
