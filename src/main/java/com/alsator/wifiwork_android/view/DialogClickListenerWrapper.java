/*
 * Wraps a click listener so the dialog inside the given AlertDialog is dismissed after the
 * listener runs; if the listener throws, the dialog stays open.
 */
package com.alsator.wifiwork_android.view;

import android.view.View;

class DialogClickListenerWrapper implements View.OnClickListener {
	final AlertDialog dialog;
	private final View.OnClickListener listener;

	DialogClickListenerWrapper(AlertDialog dialog, View.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.onClick(v);
		dialog.dialog.dismiss();
	}
}
