/*
 * Click handler that asks the owning list view to start loading more items.
 */
package com.alsator.wifiwork_android.view;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {

    final PullToRefreshSwipeMenuListView listView;

    LoadMoreClickListener(PullToRefreshSwipeMenuListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.startLoadMore();
    }
}
