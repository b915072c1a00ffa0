/*
 * Uploads one attachment as a multipart request on a background thread. The file at the
 * attachment's path is keyed by its own name. The access token is read from the account cache at
 * run time and sent as a Bearer Authorization header. The outcome goes to CloudFileUploadCallback.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.model.BaseAttachment;
import com.alsator.wifiwork_android.util.HttpUtils;

import java.io.File;
import java.util.HashMap;

import org.apache.http.message.BasicHeader;

class CloudFileUploadThread extends Thread {
    private final BaseAttachment attachment;

    final CloudFileManagerActivity activity;

    CloudFileUploadThread(CloudFileManagerActivity activity,
            BaseAttachment attachment) {
        this.activity = activity;
        this.attachment = attachment;
    }

    @Override
    public void run() {
        HashMap<String, File> files = new HashMap<String, File>();
        File file = new File(attachment.mAttachPath);
        files.put(file.getName(), file);
        String token = AccountCache.getInstance().getAccessToken();
        BasicHeader header = new BasicHeader("Authorization", "Bearer " + token);
        HttpUtils.uploadMultipart("https://api.service.example/api/FileUpload",
                files, new CloudFileUploadCallback(this), header);
    }
}
