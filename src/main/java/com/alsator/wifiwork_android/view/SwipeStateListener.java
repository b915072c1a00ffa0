/*
 * Callbacks that mark the start and end of a swipe on a list row position.
 */
package com.alsator.wifiwork_android.view;

public interface SwipeStateListener {

	void onSwipeStart(int position);
	
	void onSwipeEnd(int position);
}
