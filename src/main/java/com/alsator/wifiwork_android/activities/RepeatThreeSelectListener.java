/*
 * When this option is picked, sets the event's repeat type to 3 and shows the repeat3 label; the
 * picked index is not used.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.view.OnItemPickListener;

class RepeatThreeSelectListener implements OnItemPickListener {
	final AddEventActivity activity;

	RepeatThreeSelectListener(AddEventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemPick(int index) {
		activity.repeatType = 3;
		activity.repeatView.setText(R.string.repeat3);
	}
}
