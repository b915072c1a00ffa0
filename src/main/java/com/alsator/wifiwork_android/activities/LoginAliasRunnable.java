/*
 * Adds the signed-in account to AccountCache, then registers it with JPush under one tag derived
 * from the user id, reporting through LoginAliasResultCallback.
 */
package com.alsator.wifiwork_android.activities;

import cn.jpush.android.api.JPushInterface;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.model.AccountModel;

import java.util.HashSet;
import java.util.Set;

class LoginAliasRunnable implements Runnable {
    final LoginActivity activity;
    private final AccountCache sessionManager;
    private final AccountModel account;

    LoginAliasRunnable(LoginActivity loginActivity, AccountCache sessionManager, AccountModel account) {
        this.activity = loginActivity;
        this.sessionManager = sessionManager;
        this.account = account;
    }

    @Override
    public void run() {
        this.sessionManager.addAccount(this.account);
        Set<String> set = new HashSet();
        // Hyphens in the id become underscores, so ab-12-cd is tagged ab_12_cd; the set always
        // holds exactly one tag.
        set.add(new StringBuilder(String.valueOf(this.account.getmUserId())).toString().replace("-", "_"));
        JPushInterface.setTags(this.activity.activityContext, set, new LoginAliasResultCallback(this));
    }
}
