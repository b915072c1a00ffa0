/*
 * Click handler that closes the dialog held inside the given ActionSheetDialog whenever the view
 * it is attached to is tapped.
 */
package com.alsator.wifiwork_android.view;

import android.view.View;

class ActionSheetDismissListener implements View.OnClickListener {

	final ActionSheetDialog dialog;

	ActionSheetDismissListener(ActionSheetDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dialog.dismiss();
	}
}
