/*
 * Dialog button listener that does nothing, so its button only closes the dialog as alert dialogs
 * do by default.
 */
package com.alsator.wifiwork_android.activities;

import android.content.DialogInterface;

class NoopDialogListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
	
	final ApprovalDetailEditActivity activity;

	NoopDialogListener(ApprovalDetailEditActivity instance) {
		super();
		activity = instance;
	}
}
