/*
 * Turns the end of an attachment download into UI actions on the attachment screen. Progress calls
 * are ignored, so the dialog stays up until the download fails or finishes.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.util.DownloadListener;
import com.alsator.wifiwork_android.util.UiUtils;

import java.io.File;

class FileOpenTransferListener implements DownloadListener {
    final AttachmentFileOpenThread parent;

    FileOpenTransferListener(AttachmentFileOpenThread parent) {
        this.parent = parent;
    }

    @Override
    public void onFailed(String url) {
        // runs on the download thread; the dialog and the toast belong to the UI thread
        parent.activity.runOnUiThread(() -> {
            parent.activity.dismissDialog();
            UiUtils.showToast(parent.activity, parent.activity.getString(R.string.error_info));
        });
    }

    @Override
    public void onFinished(String url, File file) {
        // Like onFailed, this moves to the UI thread. The dialog is closed before the file's
        // absolute path goes to getFileIntent.
        parent.activity.runOnUiThread(() -> {
            parent.activity.dismissDialog();
            parent.activity.getFileIntent(file.getAbsolutePath());
        });
    }

    @Override
    public void onProgress(String url, int progress) {
    }
}
