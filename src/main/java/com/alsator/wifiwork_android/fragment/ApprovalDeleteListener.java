/*
 * Handles a context-menu click on an approval. When the item's order is 1, it looks up the
 * approval by the menu item's id and posts a delete request carrying that approval's mId, with the
 * fragment as the response callback.
 */
package com.alsator.wifiwork_android.fragment;

import android.util.Log;
import android.view.MenuItem;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.ApprovalModel;

class ApprovalDeleteListener implements MenuItem.OnMenuItemClickListener {

	final ApprovalDeposityFragment approvalFragment;

	ApprovalDeleteListener(ApprovalDeposityFragment approvalFragment) {
		this.approvalFragment = approvalFragment;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		int id = item.getItemId();
		// Only order 1 acts. The item id serves both as the approval lookup key and as the request
		// type passed to sendPost.
		switch (item.getOrder()) {
		case 1:
			ApprovalModel approving = approvalFragment.getApprovalModelById(id);
			Log.i("ApprovalDeposityFragment", "" + id);
			ApiClient
					.sendPost(approvalFragment.getActivity(),
							"https://api2.example/api/ApprovalTypes/deleteApproval?approvalId="
									+ approving.mId, approvalFragment, id,
							AccountCache.getInstance().getAccessToken());
			break;
		}
		return false;
	}
}
