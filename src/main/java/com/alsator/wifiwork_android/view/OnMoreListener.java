/*
 * Callback interface declaring one method, more, with one int argument.
 */
package com.alsator.wifiwork_android.view;

public interface OnMoreListener {

	void more(int i);
}
