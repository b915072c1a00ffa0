/*
 * Starts the APK download when the user accepts the update dialog. The file goes into the
 * WifiWork/apk folder of the app's disk directory, under a name taken from the URL.
 */
package com.alsator.wifiwork_android.activities;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.WifiWorkApplication;
import com.alsator.wifiwork_android.e.HttpUtils;
import com.alsator.wifiwork_android.util.FileUtils;

import java.io.File;

class UpdateDownloadListener implements DialogInterface.OnClickListener {
    final MainUpdateCallback outer;
    private final String apkUrl;

    UpdateDownloadListener(MainUpdateCallback myonSuccess, String str) {
        this.outer = myonSuccess;
        this.apkUrl = str;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String fileName = FileUtils.getFileName(this.apkUrl);
        // When getFileName yields null or an empty string, the file is saved as wifiwork.apk.
        String savePath = new File(FileUtils.getDiskDir(this.outer.activity.getApplicationContext(), "WifiWork/apk"), TextUtils.isEmpty(fileName) ? "wifiwork.apk" : fileName).getAbsolutePath();
        int icon = R.drawable.ic_launcher;
        // The launcher icon and a fresh id from nextNotificationId are passed for the download's
        // notification.
        HttpUtils.downloadFile(this.outer.activity.getApplicationContext(), this.apkUrl, savePath, icon, WifiWorkApplication.instance.nextNotificationId());
    }
}
