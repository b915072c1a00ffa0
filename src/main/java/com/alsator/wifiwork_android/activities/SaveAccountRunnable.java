/*
 * Stores the given account model in AccountCache, then has the reset-password activity rebuild its
 * header views. The cache is updated first, so anything initHeadViews reads from AccountCache
 * already sees the new account.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.model.AccountModel;

class SaveAccountRunnable implements Runnable {

    private final AccountModel account;
    final ResetPasswordActivity activity;

    SaveAccountRunnable(final ResetPasswordActivity resetPasswordActivity, final AccountModel accountModel) {
        activity = resetPasswordActivity;
        account = accountModel;
    }

    @Override
    public void run() {
        AccountCache.getInstance().updateAccount(account);
        activity.initHeadViews();
    }
}
