/*
 * When this option is picked, sets the event's remind type to 1 and shows the remind1 label; the
 * picked index is not used.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.view.OnItemPickListener;

class RemindOneSelectListener implements OnItemPickListener {
	final AddEventActivity activity;

	RemindOneSelectListener(AddEventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemPick(int index) {
		activity.remindType = 1;
		activity.remindView.setText(R.string.remind1);
	}
}
