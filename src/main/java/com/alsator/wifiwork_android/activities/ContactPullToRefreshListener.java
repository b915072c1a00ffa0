/*
 * Pull-to-refresh listener for the contact list. Pulling down reloads contacts by calling
 * loadContacts(true), and pulling up does nothing.
 */
package com.alsator.wifiwork_android.activities;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ContactPullToRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final ContactActivity activity;

    ContactPullToRefreshListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        activity.loadContacts(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }
}
