/*
 * A long press on a task row switches the folder adapter into selection mode with nothing checked,
 * redraws it and shows the deposit view; the group and child positions are ignored.
 */
package com.alsator.wifiwork_android.fragment;

import com.alsator.wifiwork_android.adapter.OnTaskChildLongClickListener;

class TaskDataChangeListener implements OnTaskChildLongClickListener {

	final TaskDeposityFragment fragment;

	TaskDataChangeListener(TaskDeposityFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onChildLongClick(int groupPosition, int childPosition) {
		fragment.folderAdapter.setSelectionMode(true);
		fragment.folderAdapter.clearCheckedIds();
		fragment.folderAdapter.notifyDataSetChanged();
		fragment.showDepositView();

	}

}
