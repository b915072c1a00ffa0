/*
 * Notified by AccountCache when an account is added or updated.
 */
package com.alsator.wifiwork_android;

import com.alsator.wifiwork_android.model.AccountModel;

/**
 * Account 变化监听
 */
public interface AccountListener {
    void onAccountChanged(AccountModel accountModel);
}
