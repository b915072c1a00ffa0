package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.view.RefreshLoadListener;

class EvaluteRefreshListener implements RefreshLoadListener {
	
	final EvaluteListActivity activity;

	EvaluteRefreshListener(EvaluteListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// A pull reloads the evaluations; load more does nothing.
		activity.loadEvaluates();
	}

	@Override
	public void onLoadMore() {
		
	}

}
