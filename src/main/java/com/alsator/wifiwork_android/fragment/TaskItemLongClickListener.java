package com.alsator.wifiwork_android.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * Consumes long presses on the list without acting on them; returning true keeps the press from
 * also being reported as a click.
 */
class TaskItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final TaskDeposityFragment fragment;

	TaskItemLongClickListener(TaskDeposityFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		return true;
	}

}
