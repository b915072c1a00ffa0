/*
 * When this option is picked, sets the event's remind type to 4 and shows the remind4 label; the
 * picked index is not used.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.view.OnItemPickListener;

class RemindFourSelectListener implements OnItemPickListener {
	final AddEventActivity activity;

	RemindFourSelectListener(AddEventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemPick(int index) {
		activity.remindType = 4;
		activity.remindView.setText(R.string.remind4);
	}
}
