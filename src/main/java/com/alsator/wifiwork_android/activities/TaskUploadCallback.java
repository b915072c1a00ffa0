/*
 * Receives the task attachment upload's events and forwards each one to the UI thread. Start opens
 * the progress dialog, an error shows a toast, and success creates the task.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.model.AttachmentModel;
import com.alsator.wifiwork_android.util.UploadListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class TaskUploadCallback implements UploadListener {

    final TaskAttachmentUploadThread owner;

    TaskUploadCallback(TaskAttachmentUploadThread thread) {
        owner = thread;
    }

    @Override
    public void onStart() {
        owner.activity.runOnUiThread(new TaskUploadStartRunnable(this));
    }

    @Override
    public void onError(Exception e) {
        owner.activity.runOnUiThread(new TaskUploadErrorRunnable(this, e));
    }

    @Override
    public void onSuccess(final String response) {
        // The upload thread has no looper: the reply is handled on the UI thread.
        owner.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleSuccess(response);
            }
        });
    }

    private void handleSuccess(String response) {
        try {
            JSONObject resultJson = new JSONObject(response);
            // A missing Code reads as -1 and goes to the toast branch.
            int code = resultJson.optInt("Code", -1);
            if (code == 200) {
                // The uploaded attachments are read from ReturnData, and createTask receives that
                // list instead of the local attachments.
                List attachments = AttachmentModel.getAttachments(resultJson
                        .optString("ReturnData", ""));
                owner.activity.createTask(attachments);
            } else {
                owner.activity.showToasLen(resultJson.optString("Message", ""));
            }
        } catch (JSONException e) {
            // A reply that is not JSON is only logged, so createTask is not called and no toast
            // appears.
            e.printStackTrace();
        }
    }

}
