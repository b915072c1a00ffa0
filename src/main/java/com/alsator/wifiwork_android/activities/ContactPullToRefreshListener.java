package com.alsator.wifiwork_android.activities;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.k;

class ContactPullToRefreshListener implements k {
    final ContactActivity activity;

    ContactPullToRefreshListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(PullToRefreshBase refreshView) {
        activity.loadContacts(true);
    }

    @Override
    public void b(PullToRefreshBase refreshView) {
    }
}
