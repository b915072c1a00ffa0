/*
 * Reports on the folder-delete request sent by EventFolderMenuItemListener, reaching the
 * move-to-folder screen through that listener's activity field: progress dialog on start, error
 * toast on failure, reload on success.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.settings.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

class EventFolderDeleteCallback implements TaskCallback {
	
	final EventFolderMenuItemListener listener;

	EventFolderDeleteCallback(EventFolderMenuItemListener listener){
		this.listener = listener;
	}

	@Override
	public void onError(Throwable t, String strMsg, int errorNo) {
		listener.activity.dismissDialog();
		listener.activity.showToasLen(strMsg);
	}

	@Override
	public void onStart(String strMsg, int errorNo) {
		listener.activity.showDialog(listener.activity.getString(R.string.deleting));
	}

	@Override
	public void onSuccess(int t, String strMsg, int errorNo) {
		// Closing the dialog first means a reply that fails to parse as JSON still clears it; only
		// a stack trace follows.
		listener.activity.dismissDialog();
		try {
			JSONObject jsonObject = new JSONObject(strMsg);
			listener.activity.showToasLen(jsonObject.optString("Message", ""));
			// The follow-up runs only for Code 200, and a missing Code reads as -1. The flag is set
			// before loadFolders.
			if(jsonObject.optInt("Code", -1) == 200){
				AppSettings.setTaskFoldersChanged(true);
				listener.activity.loadFolders();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
