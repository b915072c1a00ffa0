/*
 * Click handler for the directory editor that calls the activity's applyStatusBar and ignores
 * which view was clicked.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;
import android.view.View.OnClickListener;

class EditDirClickListener implements OnClickListener {

	final EditDirActivity activity;

	EditDirClickListener(EditDirActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.applyStatusBar();
	}

}
