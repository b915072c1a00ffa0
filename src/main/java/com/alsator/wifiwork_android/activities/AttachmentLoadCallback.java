/*
 * Reports upload progress for AttachmentUploadThread and runs every outcome on its activity's UI
 * thread. Start shows a dialog and errors show a toast. On success the response's attachment list
 * is passed to submitEvent.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.model.AttachmentModel;
import com.alsator.wifiwork_android.util.UploadListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

class AttachmentLoadCallback implements UploadListener {
	final AttachmentUploadThread owner;

	AttachmentLoadCallback(AttachmentUploadThread owner) {
		this.owner = owner;
	}

	@Override
	public void onStart() {
		owner.activity.runOnUiThread(new ShowDialogRunnable(this));
	}

	@Override
	public void onError(Exception e) {
		owner.activity.runOnUiThread(new ErrorToastRunnable(this, e));
	}

	@Override
	public void onSuccess(String result) {
		try {
			JSONObject jo = new JSONObject(result);
			// A missing Code reads as -1, so any Code other than 200 toasts the server Message
			// instead of submitting.
			if (jo.optInt("Code", -1) == 200) {
				List<AttachmentModel> attachments = AttachmentModel
						.getAttachments(jo.optString("ObjList", ""));
				owner.activity.runOnUiThread(() -> owner.activity.submitEvent(attachments));
			} else {
				owner.activity.runOnUiThread(new ErrorToastRunnable(this,
						new Exception(jo.optString("Message",""))));
			}
		} catch (JSONException e1) {
			// JSON that does not parse is only logged, so neither submitEvent nor a toast runs.
			e1.printStackTrace();
		}
	}
}
