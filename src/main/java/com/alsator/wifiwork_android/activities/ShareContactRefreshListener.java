/*
 * Reloads the shared-contact data whenever the pull-to-refresh list is pulled. It simply calls the
 * activity's loadData, so every pull starts the same full load.
 */
package com.alsator.wifiwork_android.activities;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ShareContactRefreshListener implements PullToRefreshBase.OnRefreshListener {

    final ShareContactActivity activity;

    ShareContactRefreshListener(ShareContactActivity shareContactActivity) {
        activity = shareContactActivity;
    }

    @Override
    public void onRefresh(final PullToRefreshBase pullToRefreshBase) {
        activity.loadData();
    }
}
