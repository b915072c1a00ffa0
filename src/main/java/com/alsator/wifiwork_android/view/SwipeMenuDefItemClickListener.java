/*
 * Callback that receives a list position and a defingIndex for a tapped menu entry.
 */
package com.alsator.wifiwork_android.view;

public interface SwipeMenuDefItemClickListener {

	void onMenuDefItemClick(int position, int defingIndex);
}
