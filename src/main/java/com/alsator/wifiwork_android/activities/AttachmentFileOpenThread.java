/*
 * Downloads an attachment on its own thread so the UI thread is not blocked. When the download
 * ends, FileOpenTransferListener either closes the dialog and opens the file or shows an error.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.util.HttpUtils;

class AttachmentFileOpenThread extends Thread {
    private final String url;

    private final String path;

    final AttachmentActivity activity;

    AttachmentFileOpenThread(AttachmentActivity activity, String url, String path) {
        this.activity = activity;
        this.url = url;
        this.path = path;
    }

    @Override
    public void run() {
        HttpUtils.downloadFile(url, path, null, new FileOpenTransferListener(this));
        super.run();
    }
}
