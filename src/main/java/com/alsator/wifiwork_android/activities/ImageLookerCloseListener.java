/*
 * Tap handler that closes ImageLookerActivity by finishing it as soon as a tap is reported.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.adapter.TapCallback;

class ImageLookerCloseListener implements TapCallback {
    final ImageLookerActivity activity;

    ImageLookerCloseListener(ImageLookerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTap() {
        this.activity.finish();
    }
}
