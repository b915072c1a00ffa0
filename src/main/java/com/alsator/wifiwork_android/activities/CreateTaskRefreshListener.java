/*
 * Refresh and load-more callbacks for the create-task hint list; both bodies are empty, so neither
 * gesture starts any work.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.view.RefreshLoadListener;

class CreateTaskRefreshListener implements RefreshLoadListener {
	
	final CreateTaskHintListActivity activity; 

	CreateTaskRefreshListener(CreateTaskHintListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}

}
