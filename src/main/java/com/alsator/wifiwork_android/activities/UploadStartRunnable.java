/*
 * Opens the uploading dialog on the UI thread when an upload begins. saveUploaded in
 * CloudFileUploadCallback closes it after a successful upload.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.R;

class UploadStartRunnable implements Runnable {
    private final CloudFileUploadCallback parent;

    UploadStartRunnable(CloudFileUploadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.parent.activity
                .showDialog(parent.parent.activity.getString(R.string.uploading));
    }
}
