/*
 * Runnable that stores an account in the given AccountCache, then has the AccountCache singleton
 * refresh JPush tags with the activity's context.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.model.AccountModel;

class AccountSaveTask implements Runnable {
	
	final AccountManageActivity activity; 
	
	private final AccountCache session;

	private final AccountModel account;
	
	AccountSaveTask(AccountManageActivity activity, AccountCache session, AccountModel account){
		this.activity = activity;
		this.session = session;
		this.account = account;
	}

	@Override
	public void run() {
		// Adding first means the tag update runs after the new account is stored.
		session.addAccount(account);
		AccountCache.getInstance().updateJPushTags(activity.activityContext);
	}

}
