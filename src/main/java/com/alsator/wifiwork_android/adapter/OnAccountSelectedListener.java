package com.alsator.wifiwork_android.adapter;

import com.alsator.wifiwork_android.model.AccountModel;

/**
 * Callback for a selected account.
 */
public interface OnAccountSelectedListener {

    /**
     * Receives the AccountModel that was chosen.
     */
    public void onAccountSelected(AccountModel account);
}
