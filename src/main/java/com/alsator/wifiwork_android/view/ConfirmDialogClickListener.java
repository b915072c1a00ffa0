/*
 * Click listener that runs the wrapped listener and then dismisses the dialog held by the given
 * AlertDialog; an exception from the listener skips the dismissal.
 */
package com.alsator.wifiwork_android.view;

import android.view.View;

class ConfirmDialogClickListener implements View.OnClickListener {
	final AlertDialog dialog;
	private final View.OnClickListener listener;

	ConfirmDialogClickListener(AlertDialog dialog, View.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.onClick(v);
		dialog.dialog.dismiss();
	}
}
