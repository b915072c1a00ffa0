/*
 * Closes the given department dialog on click and does nothing more: no field is read and no
 * request goes out.
 */
package com.alsator.wifiwork_android.activities;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class DepartmentDialogDismissListener implements OnClickListener {
	
	final DepartmentManagerActivity activity; 

	private final AlertDialog dialog;
	
	DepartmentDialogDismissListener(DepartmentManagerActivity activity, AlertDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
