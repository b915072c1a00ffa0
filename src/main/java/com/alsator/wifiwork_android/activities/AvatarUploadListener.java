/*
 * Reacts to the stages of an avatar upload on behalf of PersonalInfoActivity. It signals the
 * activity's handler with message 0 on start and message 1 on any failure. After a successful
 * upload it forwards the stored attachment path to the account's portrait-update request and hands
 * the file on to PhotoUploadCallback.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.AttachmentModel;
import com.alsator.wifiwork_android.util.UploadListener;

import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class AvatarUploadListener implements UploadListener {
    final PersonalInfoActivity activity;
    private final File file;

    AvatarUploadListener(PersonalInfoActivity personalInfoActivity, File file) {
        this.activity = personalInfoActivity;
        this.file = file;
    }

    @Override
    public void onStart() {
        this.activity.handler.sendEmptyMessage(0);
    }

    @Override
    public void onError(Exception e) {
        if (this.activity.handler != null) {
            this.activity.handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onSuccess(String imageUrl) {
        try {
            // The upload response is a JSON object whose ReturnData string holds the attachment
            // list; only the first attachment is used, and an empty or null list counts as
            // failure.
            List<AttachmentModel> attachments = AttachmentModel.getAttachments(new JSONObject(imageUrl).getString("ReturnData"));
            AttachmentModel attachment = (attachments == null || attachments.isEmpty()) ? null : (AttachmentModel) attachments.get(0);
            if (attachment != null) {
                // The path is URL-encoded into the query, so a path a b/c.jpg is sent as
                // a%20b%2Fc.jpg; the form body is empty and what is 0.
                ApiClient.sendFormWithAuth(this.activity, "https://api2.teamhub.example/api/Account/UpdateHeadPortrait?portraitPath=" + Uri.encode(attachment.path), new HashMap(), new PhotoUploadCallback(this, this.file), 0, AccountCache.getInstance().getAccessToken());
            } else if (this.activity.handler != null) {
                this.activity.handler.sendEmptyMessage(1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (this.activity.handler != null) {
                this.activity.handler.sendEmptyMessage(1);
            }
        }
    }
}
