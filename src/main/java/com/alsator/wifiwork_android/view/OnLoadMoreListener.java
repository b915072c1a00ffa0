/*
 * Callback whose only method, more, receives an int index.
 */
package com.alsator.wifiwork_android.view;

public interface OnLoadMoreListener {

	public void more(int idx);
}
