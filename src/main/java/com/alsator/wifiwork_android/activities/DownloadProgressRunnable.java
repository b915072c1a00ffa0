/*
 * Shows one download progress value on the UI thread. It appears as plain text with no percent
 * sign and on the progress bar, so 42 shows as "42" and the bar moves to 42.
 */
package com.alsator.wifiwork_android.activities;

class DownloadProgressRunnable implements Runnable {
    final AttachmentDownloadTransferListener parent;

    private final int progress;

    DownloadProgressRunnable(AttachmentDownloadTransferListener parent,
            int progress) {
        this.parent = parent;
        this.progress = progress;
    }

    @Override
    public void run() {
        parent.parent.activity.progressText
                .setText(new StringBuilder(String.valueOf(progress))
                        .toString());
        parent.parent.activity.progressBar.setProgress(progress);
    }
}
