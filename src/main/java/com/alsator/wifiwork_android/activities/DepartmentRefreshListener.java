/*
 * Pull-to-refresh handler for the department screen: pulling down calls loadData(true), and the
 * pull-up callback is empty, so pulling up loads nothing.
 */
package com.alsator.wifiwork_android.activities;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DepartmentRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	
	final DepartmentActivity activity; 

	DepartmentRefreshListener(DepartmentActivity activity){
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
