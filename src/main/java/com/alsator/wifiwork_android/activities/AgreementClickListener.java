/*
 * When the agreement link is tapped, this opens WebViewActivity with the extra "register" set to
 * "1". It starts that activity for a result with request code 0, so the result comes back to the
 * registering activity.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.view.View;

class AgreementClickListener implements View.OnClickListener {

    final RegisterAcitivty activity;

    AgreementClickListener(RegisterAcitivty registerAcitivty) {
        activity = registerAcitivty;
    }

    @Override
    public void onClick(final View view) {
        Intent intent = new Intent();
        intent.setClass(activity.context, WebViewActivity.class);
        intent.putExtra("register", "1");
        activity.startActivityForResult(intent, 0);
    }
}
