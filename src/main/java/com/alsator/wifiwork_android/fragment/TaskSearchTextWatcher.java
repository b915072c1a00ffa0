/*
 * Runs the task filter on every text change in the search field; the before and after callbacks do
 * nothing.
 */
package com.alsator.wifiwork_android.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class TaskSearchTextWatcher implements TextWatcher {
	final TaskDeposityFragment fragment;

	TaskSearchTextWatcher(TaskDeposityFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The query is trimmed, so text of only spaces reaches the filter as an empty query.
		fragment.filterTasks(s.toString().trim());
	}
}
