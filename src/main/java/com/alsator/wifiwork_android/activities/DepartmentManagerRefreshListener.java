/*
 * Pull-to-refresh handler for the department manager: pulling down calls loadData(true) on the
 * activity, while pulling up has an empty body and loads nothing.
 */
package com.alsator.wifiwork_android.activities;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DepartmentManagerRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

	final DepartmentManagerActivity activity;

	DepartmentManagerRefreshListener(DepartmentManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		activity.loadData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

	}

}
