/*
 * Runs the two-step avatar change for the contact edit screen. The image upload reports here, and
 * the returned server path is then sent to the UpdateHeadPortrait endpoint, whose reply goes to
 * HeadPortraitUploadListener. A failure at either step sends 1 to the activity's handler, which
 * closes the dialog and shows the failure toast.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.AttachmentModel;
import com.alsator.wifiwork_android.util.UploadListener;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class HeadPortraitUploadCallback implements UploadListener {

    final ContactDetailEditActivity2 activity;
    private final File file;
    /** The uploaded file's path on the server. */
    String path;

    HeadPortraitUploadCallback(ContactDetailEditActivity2 activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onStart() {
        // The handler shows the dialog on the main thread; this runs on the upload thread.
        activity.handler.sendEmptyMessage(0);
    }

    @Override
    public void onError(Exception e) {
        // When there is no handler, the failure goes unreported.
        if (activity.handler != null) {
            activity.handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            AttachmentModel attachment = null;
            List<AttachmentModel> attachments = AttachmentModel.getAttachments(jsonObject
                    .getString("ObjList"));
            if (attachments != null && !attachments.isEmpty()) {
                attachment = attachments.get(0);
            }
            if (attachment != null) {
                // Stored before the follow-up request is queued, so the listener can copy it into
                // avatarUrl once the server accepts it.
                path = attachment.path;
                StringBuilder urlBuilder = new StringBuilder();
                // The one-argument encode uses the platform default charset, so a path such as
                // /up/a b.jpg becomes %2Fup%2Fa+b.jpg in the query.
                urlBuilder
                        .append("https://api.example/api")
                        .append("/Account/UpdateHeadPortrait")
                        .append("?").append("portraitPath=")
                        .append(URLEncoder.encode(attachment.path));
                final String url = urlBuilder.toString();
                // The follow-up request starts on the UI thread, with an empty form body and
                // ticket 0.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ApiClient.sendFormWithAuth(activity, url, new HashMap<String, String>(),
                                new HeadPortraitUploadListener(HeadPortraitUploadCallback.this, file), 0,
                                AccountCache.getInstance().getAccessToken());
                    }
                });
            } else if (activity.handler != null) {
                activity.handler.sendEmptyMessage(1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (activity.handler != null) {
                activity.handler.sendEmptyMessage(1);
            }
        }
    }

}
