/*
 * On click, opens RejectActivity from the detail activity's hostActivity and passes along the
 * approval that ApprovalDetailInfoActivity currently holds.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;

import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;

import java.util.HashMap;

class ApprovalRejectClickListener implements View.OnClickListener {

	ApprovalRejectClickListener(ApprovalDetailInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		HashMap extras = new HashMap();
		// The extra key is the simple class name of ApprovalModel, so the receiving screen must
		// read it under that same key.
		extras.put(ApprovalModel.class.getSimpleName(), activity.approval);
		ActivityNavigator.startActivityWithExtras(activity.hostActivity,
				RejectActivity.class, extras, false);
	}

	final ApprovalDetailInfoActivity activity;
}
