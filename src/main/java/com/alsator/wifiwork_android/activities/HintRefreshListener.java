package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.view.PullRefreshListener;

class HintRefreshListener implements PullRefreshListener {
    final HintListActivity activity;

    HintRefreshListener(HintListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.applyStatusBar();
    }

    @Override
    public void onLoadMore() {
    }
}
