/*
 * Pulling the task list down reloads TaskDeposityFragment's data with progress shown; pulling up
 * does nothing, so no further items are loaded.
 */
package com.alsator.wifiwork_android.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TaskPullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

	final TaskDeposityFragment fragment;

	TaskPullRefreshListener(TaskDeposityFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		fragment.loadData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
	}

}
