/*
 * Dialog button listener that closes the owning ApprovalDetailEditActivity, whichever button it is
 * attached to.
 */
package com.alsator.wifiwork_android.activities;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
	
	final ApprovalDetailEditActivity activity;

	FinishOnClickListener(ApprovalDetailEditActivity instance) {
		super();
		activity = instance;
	}
}
