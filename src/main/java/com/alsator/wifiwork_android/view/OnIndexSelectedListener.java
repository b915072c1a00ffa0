/*
 * Callback that receives the selected index as its only argument.
 */
package com.alsator.wifiwork_android.view;

public interface OnIndexSelectedListener {

	public void onSelect(int idx);
}
