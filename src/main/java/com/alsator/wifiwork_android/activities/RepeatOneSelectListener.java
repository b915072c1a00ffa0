/*
 * When this option is picked, sets the event's repeat type to 1 and shows the repeat1 label; the
 * picked index is not used.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.view.OnItemPickListener;

class RepeatOneSelectListener implements OnItemPickListener {
	final AddEventActivity activity;

	RepeatOneSelectListener(AddEventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemPick(int index) {
		activity.repeatType = 1;
		activity.repeatView.setText(R.string.repeat1);
	}
}
