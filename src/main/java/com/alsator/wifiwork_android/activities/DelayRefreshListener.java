/*
 * Pull-to-refresh on the delay list calls the activity's applyStatusBar; load-more has an empty
 * body and does nothing.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.view.RefreshLoadListener;

class DelayRefreshListener implements RefreshLoadListener {

	final DelayListActivity activity;

	DelayRefreshListener(DelayListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.applyStatusBar();
	}

	@Override
	public void onLoadMore() {

	}

}
