/*
 * Click handler for the About Us screen that opens WebViewActivity through ActivityNavigator,
 * using the activity's own activityContext field as the launch context.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;

import com.alsator.wifiwork_android.util.ActivityNavigator;

class AboutUsClickListener implements View.OnClickListener {
    final ActivityAboutUs activity;

    AboutUsClickListener(ActivityAboutUs activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.startActivity(this.activity.activityContext, WebViewActivity.class);
    }
}
