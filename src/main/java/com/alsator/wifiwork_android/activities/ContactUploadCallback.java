/*
 * Handles the avatar upload for the contact detail screen and reports progress to the activity's
 * handler with the codes 11, 12 and 13. When the reply's ObjList holds at least one attachment,
 * the local image is shown and the first attachment's server path is kept as avatarUrl.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.AttachmentModel;
import com.alsator.wifiwork_android.util.UploadListener;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ContactUploadCallback implements UploadListener {

    private final File file;
    final ContactDetailActivity2 activity;

    ContactUploadCallback(ContactDetailActivity2 activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onStart() {
        activity.showDialog(activity.getString(R.string.uploading));
        activity.handler.sendEmptyMessage(11);
    }

    @Override
    public void onError(Exception e) {
        activity.dismissDialog();
        activity.handler.sendEmptyMessage(12);
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            List<AttachmentModel> attachments = AttachmentModel.getAttachments(jsonObject
                    .getString("ObjList"));
            AttachmentModel attachment = null;
            if (attachments != null && !attachments.isEmpty()) {
                attachment = attachments.get(0);
            }
            if (attachment != null) {
                // The dismiss is wrapped so that an exception here cannot stop the success message
                // and the avatar update that follow.
                try {
                    activity.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.handler.sendEmptyMessage(13);
                activity.loadAvatar(file.getAbsolutePath());
                activity.avatarUrl = attachment.path;
            } else {
                // A null or empty attachment list counts as a failed upload.
                activity.handler.sendEmptyMessage(12);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.dismissDialog();
            activity.handler.sendEmptyMessage(12);
        }
    }

}
