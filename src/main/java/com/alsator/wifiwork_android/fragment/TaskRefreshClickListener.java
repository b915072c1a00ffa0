/*
 * Cancels batch selection: it leaves selection mode, clears the checked ids, redraws the folder
 * list and hides the status views, without reloading data.
 */
package com.alsator.wifiwork_android.fragment;

import android.view.View;

class TaskRefreshClickListener implements View.OnClickListener {

	final TaskDeposityFragment fragment;

	TaskRefreshClickListener(TaskDeposityFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.folderAdapter.setSelectionMode(false);
		fragment.folderAdapter.clearCheckedIds();
		fragment.folderAdapter.notifyDataSetChanged();
		fragment.hideStatusViews();
	}

}
