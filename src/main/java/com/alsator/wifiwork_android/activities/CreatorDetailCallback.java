/*
 * Follows a request made from TaskCreterDetailActivity2. It shows a progress dialog at start and
 * dismisses it on error or success. On success it toasts the server Message, and when Code is 200
 * it also shows an AlertDialog with that message and an AlertConfirmListener positive button.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.view.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

class CreatorDetailCallback implements TaskCallback {
	final TaskCreterDetailActivity2 activity;

	CreatorDetailCallback(TaskCreterDetailActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Throwable error, String content, int requestCode) {
		activity.dismissDialog();
	}

	@Override
	public void onStart(String url, int requestCode) {
		// The progress text is the cancel string resource.
		activity.showDialog(activity.getString(R.string.cancel));
	}

	@Override
	public void onSuccess(int statusCode, String result, int requestCode) {
		activity.dismissDialog();
		try {
			JSONObject jo = new JSONObject(result);
			String mess = jo.optString("Message", "");
			activity.showToasLen(mess);
			// A missing Code reads as -1, so the dialog appears only for an explicit 200.
			int code = jo.optInt("Code", -1);
			if (code == 200) {
				new AlertDialog(activity).builder().setMsg(mess)
						.setPositiveButton(activity.getResources().getString(R.string.sure), new AlertConfirmListener(this))
						.show();
			}
		} catch (JSONException e) {
			// A response that does not parse is only logged, after the dialog has already been
			// dismissed.
			e.printStackTrace();
		}
	}
}
