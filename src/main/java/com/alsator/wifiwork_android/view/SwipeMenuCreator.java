package com.alsator.wifiwork_android.view;

/**
 * Fills the swipe menu of a PullToRefreshSwipeMenuListView row.
 */
public interface SwipeMenuCreator {

	/**
	 * Called once per new row view; the first item added is index 0 in onMenuItemClick.
	 */
	void create(SwipeMenu menu);
}
