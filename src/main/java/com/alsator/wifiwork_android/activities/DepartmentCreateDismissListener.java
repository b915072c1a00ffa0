/*
 * Cancel handler for the new-department dialog: it only dismisses the dialog, so the typed name is
 * never read and no request is sent.
 */
package com.alsator.wifiwork_android.activities;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class DepartmentCreateDismissListener implements OnClickListener {
	
	final DepartmentManagerActivity activity; 

	private final AlertDialog dialog;

	DepartmentCreateDismissListener(DepartmentManagerActivity activity, AlertDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
