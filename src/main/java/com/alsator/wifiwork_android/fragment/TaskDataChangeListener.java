package com.alsator.wifiwork_android.fragment;

import com.alsator.wifiwork_android.adapter.OnChildLongClickListener2;

class TaskDataChangeListener implements OnChildLongClickListener2 {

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
