package com.alsator.wifiwork_android.activities;

class ResetAttachmentsRunnable implements Runnable {
	final AttachmentUploadThread owner;

	ResetAttachmentsRunnable(AttachmentUploadThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Nothing to upload: submit with no newly uploaded attachments.
		owner.activity.submitEvent(null);
	}
}
