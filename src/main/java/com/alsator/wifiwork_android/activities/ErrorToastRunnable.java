/*
 * Shows the held exception's message as a toast on the upload activity; AttachmentLoadCallback
 * posts it to the UI thread.
 */
package com.alsator.wifiwork_android.activities;

class ErrorToastRunnable implements Runnable {
	final AttachmentLoadCallback owner;
	private final Exception exception;

	ErrorToastRunnable(AttachmentLoadCallback owner, Exception e) {
		this.owner = owner;
		this.exception = e;
	}

	@Override
	public void run() {
		owner.owner.activity.showToasLen(exception.getMessage());
	}
}
