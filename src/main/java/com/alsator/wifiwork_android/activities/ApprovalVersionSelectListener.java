/*
 * Handles a version picked in the approval popup. It records the version number on the activity
 * and labels the version view, then fetches that approval by id with the cached access token,
 * sending the response to ApprovalFetchListener.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.callback.ItemCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.ApprovalVersionInfo;

class ApprovalVersionSelectListener implements ItemCallback {
	final ApprovalTypeClickListener owner;

	ApprovalVersionSelectListener(ApprovalTypeClickListener owner) {
		this.owner = owner;
	}

	public void selectVersion(ApprovalVersionInfo version) {
		int index = version.Version;
		owner.activity.currentVersion = index;
		// Version 3 gives the label "V3".
		owner.activity.versionView.setText("V"+index);
		ApiClient.sendGet(owner.activity, "https://api2.teamhub.example/api/approval/getApprovalById?id="
				+ version.ApprovalId,
				new ApprovalFetchListener(this), 
				0, AccountCache.getInstance().getAccessToken());
	}

	@Override
	public void item(Object model) {
		// The popup passes a plain Object, so it must be an ApprovalVersionInfo or this cast
		// throws.
		selectVersion((ApprovalVersionInfo) model);
	}
}
