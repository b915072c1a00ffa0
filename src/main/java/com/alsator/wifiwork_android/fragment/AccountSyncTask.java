/*
 * Pushes one account into the given account cache, then, when the contact fragment's context
 * implements AccountListener, registers that context as a listener.
 */
package com.alsator.wifiwork_android.fragment;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.AccountListener;
import com.alsator.wifiwork_android.model.AccountModel;

class AccountSyncTask implements Runnable {
  private final AccountCache accountManager;
  private final AccountModel account;
  final ContactFragment fragment;

  AccountSyncTask(ContactFragment fragment, AccountCache manager, AccountModel account) {
    this.fragment = fragment;
    this.accountManager = manager;
    this.account = account;
  }

  @Override
  public void run() {
    accountManager.updateAccount(account);
    if (fragment.context instanceof AccountListener) {
      // The listener goes on the shared AccountCache.getInstance(), not on the accountManager
      // field, and is added only after the update call returns.
      AccountCache.getInstance().addListener((AccountListener) fragment.context);
    }
  }
}
