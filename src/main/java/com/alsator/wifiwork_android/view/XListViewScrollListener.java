/*
 * Scroll listener that XListView also notifies, passing itself, during header pulls and scroll
 * animations.
 */
package com.alsator.wifiwork_android.view;

import android.view.View;
import android.widget.AbsListView;

public interface XListViewScrollListener extends AbsListView.OnScrollListener {

    void onViewAttached(View view);
}
