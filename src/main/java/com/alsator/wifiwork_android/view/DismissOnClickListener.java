/*
 * Click listener whose only effect is dismissing the dialog held inside the given AlertDialog.
 */
package com.alsator.wifiwork_android.view;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {
	final AlertDialog dialog;

	DismissOnClickListener(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dialog.dismiss();
	}
}
