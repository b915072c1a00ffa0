/*
 * Applies a confirmed language choice. It marks the language as selected in the settings adapter
 * and stores it under app_language for the current user name. It then finishes every activity on
 * ActivityStack and restarts the app at SplashActivity.
 */
package com.alsator.wifiwork_android.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.alsator.wifiwork_android.ActivityStack;
import com.alsator.wifiwork_android.http.ApiClient;

class LanguageConfirmListener implements DialogInterface.OnClickListener {
    final LanguageItemClickListener outer;
    private final String language;

    LanguageConfirmListener(LanguageItemClickListener myListener, String str) {
        this.outer = myListener;
        this.language = str;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.outer.activity.adapter.setSelectedLanguage(this.language);
        this.outer.activity.adapter.notifyDataSetChanged();
        ApiClient.saveLogonValue("app_language", this.language, ApiClient.getCurrentUserName("username", this.outer.activity), this.outer.activity);
        // The choice is saved before every activity, this one included, is finished, and only then
        // is the splash screen launched.
        ActivityStack.getInstance().finishAll();
        this.outer.activity.startActivity(new Intent(this.outer.activity.getApplicationContext(), SplashActivity.class));
    }
}
