/*
 * Downloads a cloud file on a background thread. CloudFileDownloadTransferListener receives the
 * result and, on the UI thread, closes the progress dialog and either opens the file or shows an
 * error.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.util.HttpUtils;

class CloudFileDownloadThread extends Thread {
    private final String url;

    private final String path;

    final CloudFileManagerActivity activity;

    CloudFileDownloadThread(CloudFileManagerActivity activity, String url, String path) {
        this.activity = activity;
        this.url = url;
        this.path = path;
    }

    @Override
    public void run() {
        HttpUtils.downloadFile(url, path, null, new CloudFileDownloadTransferListener(this));
        super.run();
    }
}
