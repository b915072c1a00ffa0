/*
 * Click handler that calls startLoadMore on the XListView it was built with, whichever view was
 * clicked.
 */
package com.alsator.wifiwork_android.view;

import android.view.View;

class FooterClickListener implements View.OnClickListener {

	final XListView listView;

	FooterClickListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		// Tapping the footer starts a load, the same as pulling past the threshold.
		listView.startLoadMore();
	}
}
