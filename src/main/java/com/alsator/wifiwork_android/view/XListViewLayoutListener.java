/*
 * Once the view tree has been laid out, copies the height of listView's headerContent into its
 * pullRefreshHeight. It then removes itself, so the value is measured once, after the header has a
 * real size.
 */
package com.alsator.wifiwork_android.view;

import android.view.ViewTreeObserver;

class XListViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final XListView listView;

	XListViewLayoutListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public void onGlobalLayout() {
		listView.pullRefreshHeight = listView.headerContent.getHeight();
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
