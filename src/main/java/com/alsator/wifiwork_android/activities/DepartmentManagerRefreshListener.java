package com.alsator.wifiwork_android.activities;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.k;

class DepartmentManagerRefreshListener implements k {

	final DepartmentManagerActivity activity;

	DepartmentManagerRefreshListener(DepartmentManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(PullToRefreshBase refreshView) {
		// Every pull calls loadData(true); b is left empty, so it has no effect.
		activity.loadData(true);
	}

	@Override
	public void b(PullToRefreshBase refreshView) {

	}

}
