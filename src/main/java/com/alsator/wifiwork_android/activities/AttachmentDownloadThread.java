/*
 * Runs an attachment download off the main thread through HttpUtils.downloadFile. Progress and
 * completion go to an AttachmentDownloadTransferListener, which forwards them to the download
 * screen.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.util.HttpUtils;

class AttachmentDownloadThread extends Thread {
    final AttachmentDownloadActivity activity;

    private final String url;

    private final String path;

    AttachmentDownloadThread(AttachmentDownloadActivity activity, String url,
            String path) {
        this.activity = activity;
        this.url = url;
        this.path = path;
    }

    @Override
    public void run() {
        HttpUtils.downloadFile(activity.url, url, path,
                new AttachmentDownloadTransferListener(this));
    }
}
