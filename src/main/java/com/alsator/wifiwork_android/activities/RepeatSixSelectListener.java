/*
 * When this option is picked, sets the event's repeat type to 6 and shows the repeat6 label; the
 * picked index is not used.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.view.OnItemPickListener;

class RepeatSixSelectListener implements OnItemPickListener {
	final AddEventActivity activity;

	RepeatSixSelectListener(AddEventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemPick(int index) {
		activity.repeatType = 6;
		activity.repeatView.setText(R.string.repeat6);
	}
}
