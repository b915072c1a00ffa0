/*
 * Receives the outcome of the tag registration started by LoginAliasRunnable and only logs the
 * response code and alias; nothing is retried or shown to the user.
 */
package com.alsator.wifiwork_android.activities;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class LoginAliasResultCallback implements TagAliasCallback {
    final LoginAliasRunnable outer;

    LoginAliasResultCallback(LoginAliasRunnable myloginSetTagRunnable) {
        this.outer = myloginSetTagRunnable;
    }

    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
        Log.i("TAG", new StringBuilder("set Tag Result ").append(responseCode).append(" ").append(alias).toString());
    }
}
