/*
 * Callback interface with a single method, more, taking one int.
 */
package com.alsator.wifiwork_android.view;

public interface OnExpandListener {

	public void more(int isMore);
}
