package com.alsator.wifiwork_android.adapter;

/**
 * Callback for taps on a photo
 */
public interface TapCallback {
	/**
	 * Called when photo is tapped
	 */
	void onTap();

}
