/*
 * Filters tasks by the search box text with surrounding whitespace trimmed, so a blank query
 * reaches filterTasks as an empty string.
 */
package com.alsator.wifiwork_android.fragment;

import android.view.View;

class TaskSearchClickListener implements View.OnClickListener {

	final TaskDeposityFragment fragment;

	TaskSearchClickListener(TaskDeposityFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.filterTasks(fragment.searchEdit.getText().toString().trim());
	}

}
