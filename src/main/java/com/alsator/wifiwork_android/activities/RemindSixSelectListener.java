/*
 * When this option is picked, sets the event's remind type to 6 and shows the remind6 label; the
 * picked index is not used.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.view.OnItemPickListener;

class RemindSixSelectListener implements OnItemPickListener {
	final AddEventActivity activity;

	RemindSixSelectListener(AddEventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemPick(int index) {
		activity.remindType = 6;
		activity.remindView.setText(R.string.remind6);
	}
}
