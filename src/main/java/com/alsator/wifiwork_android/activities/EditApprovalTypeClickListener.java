/*
 * Click handler for the approval-type editor: it rebuilds the header views only when the
 * activity's actionType is 2; other action types ignore the click.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;
import android.view.View.OnClickListener;

class EditApprovalTypeClickListener implements OnClickListener {

	final EditApprovalTypeActivity activity;

	EditApprovalTypeClickListener(EditApprovalTypeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.actionType == 2) {
			activity.initHeadViews();
		}
	}

}
