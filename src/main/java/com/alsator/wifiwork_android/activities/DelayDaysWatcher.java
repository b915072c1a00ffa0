/*
 * Recomputes the shown end time each time the delay-days field changes, adding the typed whole
 * days to the activity's estimated end time.
 */
package com.alsator.wifiwork_android.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.alsator.wifiwork_android.util.DateUtil;

class DelayDaysWatcher implements TextWatcher {
	final TaskDelayActivity activity;

	DelayDaysWatcher(TaskDelayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Empty text leaves the shown end time as it was.
		if (s != null && s.length() > 0) {
			// The estimate is parsed again on each edit, so the days are added to it and not to
			// the last value shown.
			long time = DateUtil.parseTime(activity.estimatedEndTime);
			String str = s.toString().trim();
			// Each day adds 86,400,000 ms, so typing 2 adds 172,800,000.
			long newtime = (long) (Long.parseLong(str) * 24l * 60l * 60l * 1000l);
			time += newtime;
			activity.endTimeView.setText(DateUtil.formatDateTime(time));
		}
	}
}
