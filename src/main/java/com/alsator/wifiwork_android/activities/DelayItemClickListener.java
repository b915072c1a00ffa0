/*
 * Row-tap handler that opens the delay detail screen, copying the tapped delay's task id, id, day
 * count, reason and creator into the extras.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.alsator.wifiwork_android.model.DelayModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.DateUtil;

import java.util.HashMap;

class DelayItemClickListener implements OnItemClickListener {
	
	final DelayListActivity activity; 

	DelayItemClickListener(DelayListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row 0 is skipped; row n reads adapter item n - 1.
		if (position > 0) {
			DelayModel model = (DelayModel) activity.adapter.getItem(position - 1);

			if (model != null) {
				HashMap<String, Object> sharedElements = new HashMap<String, Object>();
				// The estimated end computed below uses 24L, keeping the product in long: 30 days
				// is 2,592,000,000 ms, beyond the int maximum of 2,147,483,647.
				sharedElements.put("taskId", model.TaskId);
				sharedElements.put("id", model.Id);
				// The end before the delay (EndTime less DelayDays) is passed under the key
				// estimatedEndTime and DelayDays under day.
				sharedElements.put("estimatedEndTime", DateUtil.formatDateTime(DateUtil.parseTime(model.EndTime) - model.DelayDays * 24L * 60 * 60 * 1000));
				sharedElements.put("day", model.DelayDays);
				sharedElements.put("reason", model.Contents);
				sharedElements.put("creator", model.CreatedBy);
				ActivityNavigator.startActivityWithExtras(activity, DelayDetailActivity.class,
						sharedElements, false);
			}
		}
	}

}
