/*
 * When this option is picked, sets the event's repeat type to 5 and shows the repeat5 label; the
 * picked index is not used.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.view.OnItemPickListener;

class RepeatFiveSelectListener implements OnItemPickListener {
	final AddEventActivity activity;

	RepeatFiveSelectListener(AddEventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemPick(int index) {
		activity.repeatType = 5;
		activity.repeatView.setText(R.string.repeat5);
	}
}
