/*
 * Callback whose only method, more, receives an int type value.
 */
package com.alsator.wifiwork_android.view;

/**
 * 更多监听事件
 */
public interface OnMoreActionListener {

	public void more(int type);
}
