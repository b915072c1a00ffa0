/*
 * Reports the result of an avatar upload to the activity's handler. On success it sends message 2
 * and reloads the avatar from the local file that was uploaded. On failure it sends message 1.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.callback.TaskCallback;

import java.io.File;

class PhotoUploadCallback implements TaskCallback {

    private final File file;
    final AvatarUploadListener owner;

    PhotoUploadCallback(AvatarUploadListener avatarUploadListener, File photoFile) {
        owner = avatarUploadListener;
        file = photoFile;
    }

    @Override
    public void onStart(String currentUrl, int requestCode) {

    }

    @Override
    public void onSuccess(int responseCode, String response, int requestCode) {
        // With no handler the result is dropped, and the avatar is not reloaded either.
        if (owner.activity.handler == null) {
            return;
        }
        owner.activity.handler.sendEmptyMessage(2);
        owner.activity.loadAvatar(file.getAbsolutePath());
    }

    @Override
    public void onError(Throwable e, String response, int requestCode) {
        // A null handler likewise means the failure is not shown.
        if (owner.activity.handler == null) {
            return;
        }
        owner.activity.handler.sendEmptyMessage(1);
    }
}
