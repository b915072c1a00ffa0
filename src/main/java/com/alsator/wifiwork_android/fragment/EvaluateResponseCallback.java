/*
 * Handles the server reply to completing an event. It toasts the reply's Message and, when Code is
 * 200, opens a rating dialog that cannot be cancelled. The dialog's submit button sends an
 * evaluation for the same event id, and its cancel button refreshes. onError and onStart do
 * nothing.
 */
package com.alsator.wifiwork_android.fragment;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.view.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

class EvaluateResponseCallback implements TaskCallback {

	final private int eventId;
	final TaskSwipeMenuClickListener parent;

	EvaluateResponseCallback(TaskSwipeMenuClickListener parent, int taskId) {
		this.parent = parent;
		this.eventId = taskId;
	}

	@Override
	public void onError(Throwable t, String strMsg, int type) {

	}

	@Override
	public void onStart(String msg, int type) {

	}

	@Override
	public void onSuccess(int type, String strResponse, int taskType) {
		try {
			JSONObject obj = new JSONObject(strResponse);
			parent.fragment.showToastLen(obj.optString("Message", ""));
			// A reply with no Code gives -1, so any reply other than Code 200 only shows the
			// toast.
			int code = obj.optInt("Code", -1);
			if (code == 200) {
				new AlertDialog(parent.fragment.getActivity())
						.create()
						.setContentHint(
								parent.fragment.getResources().getString(
										R.string.evalute_hint))
						.enableRating().setCancelable(false)
						.setPositiveButton(
								parent.fragment.getResources().getString(
										R.string.evaluate),
								new EvaluateSubmitClickListener(this, eventId))
						.setNegativeButton(
								parent.fragment.getResources().getString(
										R.string.evalute_cancel),
								new RefreshClickListener(this)).show();
			}
		} catch (JSONException e) {
			// An unparseable reply is only printed; no toast or dialog appears.
			e.printStackTrace();
		}
	}

}
