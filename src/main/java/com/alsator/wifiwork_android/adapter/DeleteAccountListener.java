/*
 * Removes the account at the bound position from AccountListAdapter and passes it to
 * ApiClient.deleteAccount. When no account remains, it goes to LoginActivity through
 * ActivityNavigator.
 */
package com.alsator.wifiwork_android.adapter;

import android.view.View;

import com.alsator.wifiwork_android.activities.LoginActivity;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.AccountModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;

class DeleteAccountListener implements View.OnClickListener {
    private final int position;
    final AccountListAdapter adapter;

    DeleteAccountListener(AccountListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // The account is read before removeItem, because removal shifts later positions and this
        // index would then point at another account or past the end.
        AccountModel account = (AccountModel) this.adapter.getItem(this.position);

        this.adapter.removeItem(this.position);

        ApiClient.deleteAccount(account);

        if (this.adapter.getCount() == 0) {
            ActivityNavigator.startActivityWithExtras(this.adapter.context, LoginActivity.class, null, true);
        }
    }
}
