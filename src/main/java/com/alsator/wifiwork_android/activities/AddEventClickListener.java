/*
 * Click handler that opens AddEventActivity with the current time as its starting event time.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;
import android.view.View.OnClickListener;

import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.DateUtil;

import java.util.HashMap;

class AddEventClickListener implements OnClickListener {

	final CreateTaskHintListActivity activity;

	AddEventClickListener(CreateTaskHintListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		HashMap<String, Object> sharedElements = new HashMap<String, Object>();
		// The time string is taken when the click happens, so each tap prefills the moment of that
		// tap, not when the listener was built.
		sharedElements.put("eventTime", DateUtil.getNowString());
		ActivityNavigator.startActivityWithExtras(activity, AddEventActivity.class,
				sharedElements, false);
	}

}
