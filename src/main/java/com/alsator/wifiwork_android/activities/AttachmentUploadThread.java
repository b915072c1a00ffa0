/*
 * Uploads an event's local attachment files off the UI thread. run() puts every attachment whose
 * path does not start with "http" into a map keyed by file name. If nothing local is found, it
 * posts a reset back to the UI thread. Otherwise it sends all the files in one multipart request
 * with a bearer token and hands the result to AttachmentLoadCallback.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.model.BaseAttachment;
import com.alsator.wifiwork_android.util.HttpUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicHeader;

class AttachmentUploadThread extends Thread {

    final AddEventActivity activity;
    /**
     * Raw list whose elements are cast to BaseAttachment in run(); an element of any other type
     * throws ClassCastException there.
     */
    private final List attachments;

    AttachmentUploadThread(AddEventActivity addEventActivity, List list) {
        super();
        activity = addEventActivity;
        attachments = list;
    }

    @Override
    public void run() {
        Map<String, File> params = new HashMap<String, File>();
        // only local files are uploaded; remote attachments are skipped
        for (BaseAttachment model : (List<BaseAttachment>) attachments) {
            if (!model.mAttachPath.startsWith("http") && !model.mAttachPath.startsWith("https")) {
                File f = new File(model.mAttachPath);
                // The map is keyed by bare file name, so two attachments with the same name in
                // different folders keep only the one seen later.
                params.put(f.getName(), f);
            }
        }
        if (params.isEmpty()) {
            // This thread is a worker thread, so the reset runnable is posted with runOnUiThread
            // to run it on the activity's UI thread.
            activity.runOnUiThread(new ResetAttachmentsRunnable(this));
        } else {
            String accessToken = AccountCache.getInstance().getAccessToken();
            BasicHeader header = new BasicHeader("Authorization", "Bearer " + accessToken);
            HttpUtils.uploadMultipart("https://api.officesuite.example/api/FileUpload", params, new AttachmentLoadCallback(this), header);
        }
    }
}
