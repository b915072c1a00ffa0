/*
 * Tracks the folder-delete request for the directory editor: a progress dialog shows on start, and
 * on success the server's JSON message is toasted and a Code of 200 closes the editor with
 * RESULT_OK.
 */
package com.alsator.wifiwork_android.activities;

import android.app.Activity;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.callback.TaskCallback;

import org.json.JSONException;
import org.json.JSONObject;

class EditDirDeleteCallback implements TaskCallback {

	final EditDirActivity activity;

	EditDirDeleteCallback(EditDirActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Throwable t, String strMsg, int errorNo) {
		// Errors close the dialog and toast the error text, leaving the editor open.
		activity.dismissDialog();
		activity.showToasLen(strMsg);
	}

	@Override
	public void onStart(String strMsg, int errorNo) {
		activity.showDialog(activity.getString(R.string.deleting_folder));
	}

	@Override
	public void onSuccess(int t, String strMsg, int errorNo) {
		activity.dismissDialog();
		try {
			JSONObject object = new JSONObject(strMsg);
			activity.showToasLen(object.optString("Message", ""));
			if (object.optInt("Code", -1) == 200) {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
