/*
 * Opens the new-folder activity for a result with request code 1, passing an extra named type with
 * value 2, through the activity that hosts TaskDeposityFragment.
 */
package com.alsator.wifiwork_android.fragment;

import android.view.View;

import com.alsator.wifiwork_android.activities.EventNewFolderActivity;
import com.alsator.wifiwork_android.util.ActivityNavigator;

import java.util.HashMap;

class TaskNewFolderClickListener implements View.OnClickListener {

	final TaskDeposityFragment fragment;

	TaskNewFolderClickListener(TaskDeposityFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		HashMap<String,Object> datum = new HashMap<String, Object>();
		datum.put("type", 2);
		ActivityNavigator.startActivityWithExtrasForResult(fragment.getActivity(),
				EventNewFolderActivity.class, datum, 1);
	}

}
