/*
 * Reacts to an account being picked by showing a blank progress dialog on the owning
 * AccountManageActivity, dropping cached contacts, flagging the first page as requested, and
 * starting a UserInfoFetchThread that is handed this listener.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.adapter.OnAccountSelectedListener;
import com.alsator.wifiwork_android.model.AccountModel;
import com.alsator.wifiwork_android.settings.AppSettings;

import java.util.List;

class AccountManageListener implements OnAccountSelectedListener {

	@Override
	public void onAccountSelected(AccountModel info) {
		activity.showDialog("");
		AppSettings.setContacts((List) null);
		AppSettings.setFirstPageRequested(true);
		final UserInfoFetchThread thread = new UserInfoFetchThread(this);
		thread.start();
	}
	
	final AccountManageActivity activity;

	AccountManageListener(AccountManageActivity instance) {
		super();
		activity = instance;
	}
}
