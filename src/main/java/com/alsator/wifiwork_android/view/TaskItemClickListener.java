/*
 * Opens the detail screen for the task at a fixed adapter position, starting it from the list
 * view's Context and passing the task Id under the extra key "ID". Tasks flagged IsCreated or
 * IsPrincipal go to TaskCreterDetailActivity2, and all others go to
 * TaskDetailOtherMemeberActivity. A null item opens nothing.
 */
package com.alsator.wifiwork_android.view;

import android.view.View;

import com.alsator.wifiwork_android.activities.TaskCreterDetailActivity2;
import com.alsator.wifiwork_android.activities.TaskDetailOtherMemeberActivity;
import com.alsator.wifiwork_android.adapter.TaskDetailHeadAdapter;
import com.alsator.wifiwork_android.model.TaskModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;

import java.util.HashMap;

class TaskItemClickListener implements View.OnClickListener {
	final LinearLayoutListView listView;
	private final TaskDetailHeadAdapter adapter;
	private final int position;

	TaskItemClickListener(LinearLayoutListView listView, TaskDetailHeadAdapter adapter,
	        int position) {
		this.listView = listView;
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		TaskModel task = (TaskModel) this.adapter.getItem(this.position);

		if (task != null) {

			HashMap<String, Object> extras = new HashMap<String, Object>();

			extras.put("ID", task.Id);

			if (task.IsCreated || task.IsPrincipal) {
				ActivityNavigator.startActivityWithExtras(this.listView.getContext(),
				        TaskCreterDetailActivity2.class, extras, false);
			} else {
				ActivityNavigator.startActivityWithExtras(this.listView.getContext(),
				        TaskDetailOtherMemeberActivity.class, extras, false);
			}
		}
	}
}
