/*
 * Receives the JPush tag registration result after login and only logs the result code and alias.
 * The returned tags are not logged, and no retry is made.
 */
package com.alsator.wifiwork_android.activities;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class JPushTagResultCallback implements TagAliasCallback {
    private final LoginSuccessCallback parent;

    JPushTagResultCallback(LoginSuccessCallback parent) {
        this.parent = parent;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        Log.i("TAG", "set Tag Result " + code + " " + alias);
    }
}
