/*
 * Click listener tied to an ApprovalDetailInfoActivity whose onClick does nothing, so clicks on
 * its view have no effect.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;

class ApprovalInfoNoopClickListener implements View.OnClickListener {

	ApprovalInfoNoopClickListener(ApprovalDetailInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

	}

	final ApprovalDetailInfoActivity activity;
}
