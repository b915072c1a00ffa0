/*
 * Passes taps on a photo to the image adapter's callback and ignores them while that callback is
 * null.
 */
package com.alsator.wifiwork_android.adapter;

import android.view.View;

class PhotoTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {
	final ImagePageAdapter adapter;

	PhotoTapListener(ImagePageAdapter imagepageadapter) {
		adapter = imagepageadapter;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		if (adapter.callback != null)
			adapter.callback.onTap();
	}
}
