/*
 * Reports a folder delete request from TaskFileManageActivity: a progress dialog at start,
 * dismissed on error or success, with the server text shown as a toast.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.TaskTreeAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;

import org.json.JSONException;
import org.json.JSONObject;

class FolderDeleteCallback implements TaskCallback {
	final TaskFileManageActivity activity;

	FolderDeleteCallback(TaskFileManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Throwable error, String jsonstr, int requestCode) {
		activity.dismissDialog();
		// On error, the raw response text is what gets toasted.
		activity.showToasLen(jsonstr);
	}

	@Override
	public void onStart(String url, int requestCode) {
		activity.showDialog(activity.getString(R.string.deleting_folder));
	}

	@Override
	public void onSuccess(int statusCode, String jsonstr, int requestCode) {
		activity.dismissDialog();
		try {
			JSONObject jo = new JSONObject(jsonstr);
			String mess = jo.optString("Message", "");
			activity.showToasLen(mess);
			int code = jo.optInt("Code", -1);
			// On Code 200, the tree adapter is reset and notified, and only then is the tree data
			// requested again.
			if (code == 200) {
				((TaskTreeAdapter) activity.treeData).reset();
				((TaskTreeAdapter) activity.treeData)
						.notifyDataSetChanged();
				activity.requestTreeData();
			}
		} catch (JSONException e) {
			// A response that does not parse is only logged, so the tree is not refreshed.
			e.printStackTrace();
		}
	}
}
