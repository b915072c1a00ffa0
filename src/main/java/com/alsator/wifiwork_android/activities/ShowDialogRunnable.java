/*
 * Shows the activity's progress dialog with a null message; AttachmentLoadCallback posts it to the
 * UI thread when an upload starts.
 */
package com.alsator.wifiwork_android.activities;

class ShowDialogRunnable implements Runnable {
	final AttachmentLoadCallback owner;

	ShowDialogRunnable(AttachmentLoadCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.activity.showDialog(null);
	}
}
