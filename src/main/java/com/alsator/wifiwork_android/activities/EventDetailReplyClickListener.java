/*
 * Reply handler on the event detail screen: it opens ReplyEventActivity, handing over the
 * activity's event object under "eventModel".
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;
import android.view.View.OnClickListener;

import com.alsator.wifiwork_android.util.ActivityNavigator;

import java.util.HashMap;

class EventDetailReplyClickListener implements OnClickListener {
	
	final EventDetailActivity activity; 

	EventDetailReplyClickListener(EventDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		HashMap<String, Object> sharedElements = new HashMap<String, Object>();
		// The event is read at click time, so the reply screen gets whatever event the activity
		// holds at that moment.
		sharedElements.put("eventModel", activity.event);
		ActivityNavigator.startActivityWithExtras(activity, ReplyEventActivity.class,
				sharedElements, false);
	}

}
