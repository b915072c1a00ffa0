/*
 * Relays download events from the worker thread to the download screen. Every view change is
 * wrapped in a runnable posted with runOnUiThread, and failures are ignored.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.util.DownloadListener;

import java.io.File;

class AttachmentDownloadTransferListener implements DownloadListener {
    final AttachmentDownloadThread parent;

    AttachmentDownloadTransferListener(AttachmentDownloadThread parent) {
        this.parent = parent;
    }

    @Override
    public void onFailed(String url) {
    }

    @Override
    public void onFinished(String url, File file) {
        // The file is stored on the activity from the worker thread before the UI update is
        // queued.
        parent.activity.file = file;
        parent.activity
                .runOnUiThread(new DownloadCompleteRunnable(this));
    }

    @Override
    public void onProgress(String url, int progress) {
        // If the screen is paused, the interrupt flag of the calling download thread is set. The
        // progress update is still posted afterwards.
        if (parent.activity.paused)
            Thread.currentThread().interrupt();
        parent.activity.runOnUiThread(new DownloadProgressRunnable(this, progress));
    }
}
