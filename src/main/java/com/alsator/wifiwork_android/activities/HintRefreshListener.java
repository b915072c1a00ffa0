/*
 * Pull-to-refresh on the hint list reloads events through loadEvents; load-more requests are
 * ignored, so the list never pages.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.view.RefreshLoadListener;

class HintRefreshListener implements RefreshLoadListener {
    final HintListActivity activity;

    HintRefreshListener(HintListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.loadEvents();
    }

    @Override
    public void onLoadMore() {
    }
}
