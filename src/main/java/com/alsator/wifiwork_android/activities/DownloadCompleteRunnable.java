/*
 * Switches the download screen to its finished state on the UI thread. The progress area is
 * hidden, and the download button is relabeled to open the attachment and shown again.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;

import com.alsator.wifiwork_android.R;

class DownloadCompleteRunnable implements Runnable {
    private final AttachmentDownloadTransferListener parent;

    DownloadCompleteRunnable(AttachmentDownloadTransferListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.parent.activity.progressContainer
                .setVisibility(View.GONE);
        parent.parent.activity.downloadButton.setText(
                R.string.open_attachment);
        parent.parent.activity.downloadButton.setId(2);
        parent.parent.activity.downloadButton.setVisibility(View.VISIBLE);
    }
}
