/*
 * Receives the multipart upload's events from HttpUtils and moves each outcome onto the UI thread,
 * because these callbacks arrive off it.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.model.AttachmentModel;
import com.alsator.wifiwork_android.util.UploadListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ApprovalUploadCallback implements UploadListener {

    final ApprovalAttachmentUploadThread owner;

    ApprovalUploadCallback(ApprovalAttachmentUploadThread thread) {
        owner = thread;
    }

    @Override
    public void onStart() {
        owner.activity.runOnUiThread(new ApprovalUploadStartRunnable(this));
    }

    @Override
    public void onError(Exception e) {
        owner.activity.runOnUiThread(new ApprovalUploadErrorRunnable(this, e));
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject resultJson = new JSONObject(response);
            // A missing Code reads as -1 and takes the error branch. For example, a reply with
            // Code 500 and Message Busy shows the toast Busy.
            int code = resultJson.optInt("Code", -1);
            if (code == 200) {
                // The server returns the uploaded files under ObjList. submitApproval receives
                // that list, not the original local attachments.
                final List attachments = AttachmentModel.getAttachments(resultJson
                        .optString("ObjList", ""));
                owner.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        owner.activity.submitApproval(attachments);
                    }
                });
            } else {
                owner.activity.runOnUiThread(new ApprovalUploadErrorRunnable(this,
                        new Exception(resultJson.optString("Message", ""))));
            }
        } catch (JSONException e) {
            // A reply that is not JSON is only logged, so the activity gets neither a submit nor
            // an error toast.
            e.printStackTrace();
        }
    }
}
