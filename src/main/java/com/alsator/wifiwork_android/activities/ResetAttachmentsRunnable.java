package com.alsator.wifiwork_android.activities;

class ResetAttachmentsRunnable implements Runnable {
	final AttachmentUploadThread owner;

	ResetAttachmentsRunnable(AttachmentUploadThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Passing null clears the attachments; setAttachments must accept null.
		owner.activity.setAttachments(null);
	}
}
