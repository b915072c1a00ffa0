/*
 * SecretaryApprovalDetailActivity variant with no footer and a hidden text header button, set
 * without the parent's header setup.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;
import android.widget.TextView;

public class VisitorApprovalDetailActivity extends
		SecretaryApprovalDetailActivity {

	@Override
	protected boolean showFoot() {
		return false;
	}

	@Override
	public void setHeadRight(TextView headRight) {
		headRight.setVisibility(View.GONE);
	}

}
