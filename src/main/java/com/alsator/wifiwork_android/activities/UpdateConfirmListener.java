/*
 * Starts downloading the new APK when the user accepts the update dialog. It takes a file name
 * from the URL and places the file in the "OfficeSuite/apk" disk folder. It then hands the URL,
 * the local path, the launcher icon and a new notification id to the download helper.
 */
package com.alsator.wifiwork_android.activities;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.WifiWorkApplication;
import com.alsator.wifiwork_android.e.HttpUtils;
import com.alsator.wifiwork_android.util.FileUtils;

import java.io.File;

class UpdateConfirmListener implements DialogInterface.OnClickListener {

    final VersionCheckCallback parent;
    private final String apkUrl;

    UpdateConfirmListener(VersionCheckCallback checkCallback, String url) {
        parent = checkCallback;
        apkUrl = url;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        String fileName = FileUtils.getFileName(apkUrl);
        File dir = FileUtils.getDiskDir(parent.activity.getApplicationContext(), "OfficeSuite/apk");
        // An empty name from getFileName falls back to "officesuite.apk", so the download path
        // always ends in a file name.
        String localFilePath = new File(dir, TextUtils.isEmpty(fileName) ? "officesuite.apk" : fileName).getAbsolutePath();
        // Each click asks for the next notification id rather than reusing a fixed one.
        HttpUtils.downloadFile(parent.activity.getApplicationContext(), apkUrl, localFilePath, R.drawable.ic_launcher, WifiWorkApplication.instance.nextNotificationId());
    }
}
