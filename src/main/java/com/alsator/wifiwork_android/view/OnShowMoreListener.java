/*
 * Single-method callback; more receives an int type from its caller.
 */
package com.alsator.wifiwork_android.view;

public interface OnShowMoreListener {
	public void more(int type);
}
