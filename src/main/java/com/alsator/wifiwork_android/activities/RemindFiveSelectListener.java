/*
 * When this option is picked, sets the event's remind type to 5 and shows the remind5 label; the
 * picked index is not used.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.view.OnItemPickListener;

class RemindFiveSelectListener implements OnItemPickListener {
	final AddEventActivity activity;

	RemindFiveSelectListener(AddEventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemPick(int index) {
		activity.remindType = 5;
		activity.remindView.setText(R.string.remind5);
	}
}
