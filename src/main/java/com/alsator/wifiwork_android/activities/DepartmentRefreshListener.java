package com.alsator.wifiwork_android.activities;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.k;

class DepartmentRefreshListener implements k {
	
	final DepartmentActivity activity; 

	DepartmentRefreshListener(DepartmentActivity activity){
		this.activity = activity;
	}

	@Override
	public void a(PullToRefreshBase refreshView) {
		// Every pull reloads with loadData(true); b has an empty body.
		activity.loadData(true);
	}

	@Override
	public void b(PullToRefreshBase refreshView) {
		
	}

}
