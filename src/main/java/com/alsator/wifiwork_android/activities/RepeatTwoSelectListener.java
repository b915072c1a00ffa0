/*
 * When this option is picked, sets the event's repeat type to 2 and shows the repeat2 label; the
 * picked index is not used.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.view.OnItemPickListener;

class RepeatTwoSelectListener implements OnItemPickListener {
	final AddEventActivity activity;

	RepeatTwoSelectListener(AddEventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemPick(int index) {
		activity.repeatType = 2;
		activity.repeatView.setText(R.string.repeat2);
	}
}
