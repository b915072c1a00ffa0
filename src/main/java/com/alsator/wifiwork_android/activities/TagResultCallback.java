/*
 * Callback from the push library for setting tags and alias. It only logs the result code and the
 * alias, leaving the tags and all app state untouched.
 */
package com.alsator.wifiwork_android.activities;

import android.util.Log;

import java.util.Set;

import cn.jpush.android.api.TagAliasCallback;

class TagResultCallback implements TagAliasCallback {

    final AccountSwitchRunnable owner;

    TagResultCallback(AccountSwitchRunnable runnable) {
        owner = runnable;
    }

    @Override
    public void gotResult(int resultCode, String alias, Set<String> tags) {
        Log.i("TAG", "set Tag Result " + resultCode + " " + alias);
    }

}
