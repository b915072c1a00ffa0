/*
 * Opens the task detail activity for a tapped search result, passing the task's Id as an extra
 * under the key ID.
 */
package com.alsator.wifiwork_android.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.alsator.wifiwork_android.activities.TaskCreterDetailActivity2;
import com.alsator.wifiwork_android.model.TaskModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;

import java.util.HashMap;
import java.util.List;

class TaskItemClickListener implements AdapterView.OnItemClickListener {

	final TaskDeposityFragment fragment;

	TaskItemClickListener(TaskDeposityFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		List<TaskModel> searchItems = fragment.searchAdapter.getItems();
		// A null search list, or a position at or beyond its size, leaves the tap without effect.
		// This guards against positions that do not belong to the search results, such as header
		// rows.
		if (searchItems != null) {
			if (position < searchItems.size()) {
				TaskModel task = searchItems.get(position);
				HashMap<String, Object> datum = new HashMap<String, Object>();
				datum.put("ID", task.Id);
				ActivityNavigator.startActivityWithExtras(fragment.getActivity(),
						TaskCreterDetailActivity2.class, datum, false);
			}
		}
	}

}
