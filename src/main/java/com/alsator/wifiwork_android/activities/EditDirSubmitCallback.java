/*
 * Tracks the directory editor's submit request: it shows a submitting dialog on start, toasts the
 * error text on failure, and on success toasts the JSON Message, finishing with RESULT_OK when
 * Code is 200.
 */
package com.alsator.wifiwork_android.activities;

import android.app.Activity;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.callback.TaskCallback;

import org.json.JSONException;
import org.json.JSONObject;

class EditDirSubmitCallback implements TaskCallback {

	final EditDirActivity activity;

	EditDirSubmitCallback(EditDirActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Throwable t, String strMsg, int errorNo) {
		activity.dismissDialog();
		activity.showToasLen(strMsg);
	}

	@Override
	public void onStart(String strMsg, int errorNo) {
		activity.showDialog(activity.getString(R.string.submiting_data));
	}

	@Override
	public void onSuccess(int t, String strMsg, int errorNo) {
		// The dialog is dismissed before parsing, so a reply that is not JSON still clears it; the
		// editor then stays open.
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
