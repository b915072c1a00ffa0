package com.alsator.wifiwork_android.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.k;

class TaskPullRefreshListener implements k {

	final TaskDeposityFragment fragment;

	TaskPullRefreshListener(TaskDeposityFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(PullToRefreshBase refreshView) {
		fragment.loadData(true);
	}

	@Override
	public void b(PullToRefreshBase refreshView) {
	}

}
