/*
 * Background thread that sends a GET for the current user's info with the current account's access
 * token. The owner's activity receives the reply with request code 1.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.http.ApiClient;

class UserInfoFetchThread extends Thread
{
    final AccountManageListener owner;

    UserInfoFetchThread(AccountManageListener accountManager)
    {
        owner = accountManager;
    }

    @Override
    public void run()
    {
        ApiClient.sendGet(owner.activity.activityContext, "https://api.teamapp.example/api/Account/GetUserInfo", owner.activity, 1,AccountCache.getInstance().getCurrentAccount().getAccess_token());

    }


}
