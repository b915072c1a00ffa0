/*
 * Callbacks a list view fires when the user triggers a refresh or a load of more items.
 */
package com.alsator.wifiwork_android.view;

public interface RefreshLoadListener {

	void onRefresh();
	
	void onLoadMore();
}
