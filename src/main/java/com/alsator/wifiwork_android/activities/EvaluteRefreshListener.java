package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.view.PullRefreshListener;

class EvaluteRefreshListener implements PullRefreshListener {
	
	final EvaluteListActivity activity;

	EvaluteRefreshListener(EvaluteListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// A pull calls applyStatusBar; load more does nothing.
		activity.applyStatusBar();
	}

	@Override
	public void onLoadMore() {
		
	}

}
