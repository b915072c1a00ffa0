/*
 * When this option is picked, sets the event's remind type to 2 and shows the remind2 label; the
 * picked index is not used.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.view.OnItemPickListener;

class RemindTwoSelectListener implements OnItemPickListener {
	final AddEventActivity activity;

	RemindTwoSelectListener(AddEventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemPick(int index) {
		activity.remindType = 2;
		activity.remindView.setText(R.string.remind2);
	}
}
