/*
 * Loads a chosen approval version. The item callback hands over an ApprovalVersionInfo; its
 * Version is recorded on the detail activity before the approval is fetched by ApprovalId, and
 * ApprovalInfoResponseHandler receives the reply.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.callback.ItemCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.ApprovalVersionInfo;

class ApprovalVersionListener implements ItemCallback {

	@Override
	public void item(Object object) {
		// Any object that is not an ApprovalVersionInfo throws ClassCastException here.
		loadApprovalVersion((ApprovalVersionInfo) object);
	}

	public void loadApprovalVersion(ApprovalVersionInfo appoval) {
		int version = appoval.Version;
		activity.currentVersion = version;

		ApiClient.sendGet(activity,
				"https://api.officeapp.example/api/approval/getApprovalById?id="
						+ appoval.ApprovalId,
				new ApprovalInfoResponseHandler(this),
				0,
				AccountCache.getInstance().getAccessToken());
	}

	ApprovalVersionListener(ApprovalDetailInfoActivity activity) {
		super();
		this.activity = activity;
	}

	final ApprovalDetailInfoActivity activity;
}
