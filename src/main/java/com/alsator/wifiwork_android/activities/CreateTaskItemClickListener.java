/*
 * Row-tap handler for the create-task hint list that opens an event's detail screen for result,
 * but only when the signed-in user created that event.
 */
package com.alsator.wifiwork_android.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.model.EventModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;

import java.util.HashMap;

class CreateTaskItemClickListener implements OnItemClickListener {

	final CreateTaskHintListActivity activity; 

	CreateTaskItemClickListener(CreateTaskHintListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row 0 maps to no adapter item; a tap on row 3 reads adapter item 2.
		if (position > 0) {
			EventModel model = (EventModel) activity.adapter.getItem(position - 1);
			if (model != null && TextUtils.equals(AccountCache.getInstance().getCurrentAccount().getmUserId(), model.mCreatedBy)) {
				HashMap<String, Object> sharedElements = new HashMap<String, Object>();
				sharedElements.put("id", model.mId);
				sharedElements.put("isReply", false);
				// The activity receives the result under request code 100; isReply is sent as
				// false along with the event id.
				ActivityNavigator.startActivityWithExtrasForResult(activity, EventDetailActivity.class, sharedElements,100);
			}
		}
	}

}
