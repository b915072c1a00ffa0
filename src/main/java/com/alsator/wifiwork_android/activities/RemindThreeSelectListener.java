/*
 * When this option is picked, sets the event's remind type to 3 and shows the remind3 label; the
 * picked index is not used.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.view.OnItemPickListener;

class RemindThreeSelectListener implements OnItemPickListener {
	final AddEventActivity activity;

	RemindThreeSelectListener(AddEventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemPick(int index) {
		activity.remindType = 3;
		activity.remindView.setText(R.string.remind3);
	}
}
