/*
 * Makes a chosen account the current one and points push delivery at it. run() first writes the
 * account into the session cache. It then builds a one-element tag set from the user id, so an id
 * of 12-34 becomes the tag 12_34. Last, it registers that tag with JPush through the activity's
 * context.
 */
package com.alsator.wifiwork_android.activities;

import cn.jpush.android.api.JPushInterface;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.model.AccountModel;

import java.util.HashSet;
import java.util.Set;

class AccountSwitchRunnable implements Runnable {
    final AccountManageActivity activity;

    private final AccountModel account;

    private final AccountCache session;

    AccountSwitchRunnable(AccountManageActivity activity, AccountCache session,
            AccountModel accountModel) {
        this.activity = activity;
        this.session = session;
        this.account = accountModel;
    }

    @Override
    public void run() {
        session.updateAccount(account);
        Set<String> tags = new HashSet<String>();
        tags.add(new StringBuilder(String.valueOf(account.getmUserId()))
                .toString().replace("-", "_"));
        JPushInterface.setTags(activity.activityContext,
                tags, new TagResultCallback(this));
    }
}
