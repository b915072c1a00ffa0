/*
 * When this option is picked, sets the event's repeat type to 4 and shows the repeat4 label; the
 * picked index is not used.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.view.OnItemPickListener;

class RepeatFourSelectListener implements OnItemPickListener {
	final AddEventActivity activity;

	RepeatFourSelectListener(AddEventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemPick(int index) {
		activity.repeatType = 4;
		activity.repeatView.setText(R.string.repeat4);
	}
}
