/*
 * Layout callback that copies the header content's measured height into the list view, then
 * unregisters itself so it runs only once.
 */
package com.alsator.wifiwork_android.view;

import android.view.ViewTreeObserver;

class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PullToRefreshSwipeMenuListView listView;

    HeaderHeightListener(PullToRefreshSwipeMenuListView listView) {
        this.listView = listView;
    }

    @Override
    public void onGlobalLayout() {
        listView.headerViewHeight = listView.headerViewContent.getHeight();
        // Removing the listener stops later layout passes from overwriting the stored height.
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
