/*
 * Receives the reply to the avatar-path update and, on success, finishes the change on the contact
 * edit screen.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.callback.TaskCallback;

import java.io.File;

class HeadPortraitUploadListener implements TaskCallback {

    final HeadPortraitUploadCallback owner;
    private final File file;

    HeadPortraitUploadListener(HeadPortraitUploadCallback owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void onError(Throwable e, String errorMsg, int ticket) {
        if (owner.activity.handler != null) {
            owner.activity.handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onStart(String msg, int ticket) {
    }

    @Override
    public void onSuccess(int code, String rt, int ticket) {
        // Success is taken from this callback alone; the code and body are not inspected. When
        // there is no handler, the avatar and avatarUrl are left untouched.
        if (owner.activity.handler == null) {
            return;
        }
        try {
            owner.activity.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        owner.activity.handler.sendEmptyMessage(2);
        // The preview comes from the local file, while avatarUrl takes the server path that the
        // upload callback saved.
        owner.activity.loadAvatar(file.getAbsolutePath());
        owner.activity.avatarUrl = owner.path;
    }
}
