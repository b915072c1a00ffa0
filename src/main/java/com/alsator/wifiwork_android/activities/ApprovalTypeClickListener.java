/*
 * Shows a drop-down list of approval versions under the clicked view, using the activity's
 * versionInfos. The popup is built on the first click and stored in the activity's
 * versionPopupWindow, so later clicks show the same window again. Picking an entry is handled by
 * ApprovalVersionSelectListener.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.view.ApprovalVersionPopupWindow;

class ApprovalTypeClickListener implements OnClickListener {
	final ApprovalCreatorDetailActivity activity;

	ApprovalTypeClickListener(ApprovalCreatorDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A null or empty version list means no popup is built or shown.
		if (activity.versionInfos == null || activity.versionInfos.isEmpty())
			return;
		if (activity.versionPopupWindow == null) {
			activity.versionPopupWindow = new ApprovalVersionPopupWindow(
					View.inflate(activity, R.layout.approval_type, null),
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					activity.versionInfos, new ApprovalVersionSelectListener(this));
		}
		activity.versionPopupWindow.showAsDropDown(v);
	}
}
