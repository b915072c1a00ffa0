/*
 * Handles the JSON reply to an approval request. A Code of 200 turns the Obj string into an
 * ApprovalModel, stores it on the detail activity reached through host.owner, and refreshes that
 * activity's display. Any other code shows the reply's Message as a toast.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.model.ApprovalModel;

import org.json.JSONException;
import org.json.JSONObject;

class ApprovalFetchListener implements TaskCallback {

	@Override
	public void onError(Throwable t, String strMsg, int errorNo) {

	}

	@Override
	public void onStart(String loadingTips, int actionId) {

	}

	@Override
	public void onSuccess(int statusCode, String content, int actionId) {

		try {
			JSONObject object = new JSONObject(content);
			// A reply without a Code reads as -1, so it takes the toast branch.
			int code = object.optInt("Code", -1);
			if (code == 200) {
				ApprovalModel approvalModel = ApprovalModel.getAppoval(object
						.optString("Obj", ""));
				if (approvalModel != null) {
					host.owner.activity.approval = approvalModel;
					host.owner.activity.applyStatusBar();
				}
			} else {
				host.owner.activity.showToasLen(object.optString("Message", ""));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	ApprovalFetchListener(ApprovalVersionSelectListener listener) {
		super();
		host = listener;
	}

	final ApprovalVersionSelectListener host;

}
