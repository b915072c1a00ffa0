/*
 * Shows an upload failure on the UI thread as a toast holding the exception's message.
 * CloudFileUploadCallback posts it.
 */
package com.alsator.wifiwork_android.activities;

class UploadErrorRunnable implements Runnable {
    private final CloudFileUploadCallback parent;

    private final Exception error;

    UploadErrorRunnable(CloudFileUploadCallback parent, Exception e) {
        this.parent = parent;
        this.error = e;
    }

    @Override
    public void run() {
        parent.parent.activity.showToasLen(error.getMessage());
    }
}
