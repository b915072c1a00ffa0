/*
 * Runs on a background thread to upload a new task's local attachments, then moves on to the
 * activity's createTask step. Paths starting with http are taken as already on the server and
 * skipped. The rest go out in one multipart request with a bearer token, and the result goes to
 * TaskUploadCallback. When nothing is local, createTask(null) is queued straight onto the UI
 * thread.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.model.BaseAttachment;
import com.alsator.wifiwork_android.util.HttpUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

class TaskAttachmentUploadThread extends Thread {

    /**
     * Left package-visible so the upload callback and the runnables can reach the activity through
     * this thread.
     */
    final CreateTaskActivity activity;
    private final List attachments;

    TaskAttachmentUploadThread(CreateTaskActivity activity, List attachments) {
        this.activity = activity;
        this.attachments = attachments;
    }

    @Override
    public void run() {
        Map<String, File> filePaths = new HashMap<String, File>();
        for (Iterator<BaseAttachment> iterator = attachments.iterator(); iterator.hasNext(); ) {
            BaseAttachment attach = iterator.next();
            // only local files need uploading
            if (attach.mAttachPath.startsWith("http") || attach.mAttachPath.startsWith("https")) {
            } else {
                File file = new File(attach.mAttachPath);
                String filename = file.getName();
                // Keys are bare file names, so two paths such as /a/x.jpg and /b/x.jpg keep only
                // the later file in the map.
                filePaths.put(filename, file);
            }
        }
        if (filePaths.isEmpty()) {
            activity.runOnUiThread(new TaskCreateRunnable(this));
        } else {
            String token = AccountCache.getInstance().getAccessToken();
            Header header = new BasicHeader("Authorization", "Bearer " + token);
            HttpUtils.uploadMultipart("https://api.example/api/FileUpload", filePaths, new TaskUploadCallback(this), header);
        }
    }

}
