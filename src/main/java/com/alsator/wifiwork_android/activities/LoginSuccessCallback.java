/*
 * Runs after an account is chosen at login. Cached contacts are cleared and seven settings flags,
 * offline mode among them, are set to true. The account's push tag is then registered, and
 * MainActivity starts.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.alsator.wifiwork_android.adapter.OnAccountSelectedListener;
import com.alsator.wifiwork_android.settings.AppSettings;
import com.alsator.wifiwork_android.model.AccountModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class LoginSuccessCallback implements OnAccountSelectedListener {
    private final BaseActivity activity;

    LoginSuccessCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAccountSelected(AccountModel account) {
        AppSettings.setContacts((List) null);
        AppSettings.setFirstPageRequested(true);
        AppSettings.setOfflineMode(true);
        AppSettings.setApprovalFoldersChanged(true);
        AppSettings.setCalendarChanged(true);
        AppSettings.setUpdateRequired(true);
        AppSettings.setTaskListChanged(true);
        AppSettings.setTaskFoldersChanged(true);
        // the user id, with '-' replaced by '_', is the push tag
        Set<String> tags = new HashSet<String>();
        // For example, the user id 12-34 gives the tag 12_34.
        tags.add(new StringBuilder(String.valueOf(account.getmUserId()))
                .toString().replace("-", "_"));
        JPushInterface.setTags(activity, tags, new JPushTagResultCallback(this));
        Intent intent = new Intent(activity.getApplicationContext(),
                MainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is added to this intent, which is built on the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
