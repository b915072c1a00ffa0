/*
 * Makes the header's right-hand view visible as soon as the compound button changes, whether it is
 * checked or unchecked. Nothing here ever hides it again.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;
import android.widget.CompoundButton;

class ShowOnCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final SecretaryDetailActivity activity;

    ShowOnCheckedListener(SecretaryDetailActivity secretaryDetailActivity) {
        activity = secretaryDetailActivity;
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        activity.headRightView.setVisibility(View.VISIBLE);
    }
}
