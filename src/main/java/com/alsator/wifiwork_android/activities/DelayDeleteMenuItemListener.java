/*
 * Sends the delete request for one delay record, addressed by the model's Id, with the current
 * access token.
 */
package com.alsator.wifiwork_android.activities;

import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.widget.AdapterView.AdapterContextMenuInfo;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.DelayModel;

class DelayDeleteMenuItemListener implements OnMenuItemClickListener {

	final DelayContextMenuListener listener;

	private final DelayModel model;

	private final AdapterContextMenuInfo info;

	DelayDeleteMenuItemListener(DelayContextMenuListener listener, DelayModel model, AdapterContextMenuInfo info) {
		this.listener = listener;
		this.model = model;
		this.info = info;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// The activity is both context and callback; the row's adapter index is passed as the int
		// argument.
		ApiClient.sendPost(listener.activity,
				"https://api.service.example/api/TaskDelayHistories/" + model.Id,
				listener.activity, info.position -1,
				AccountCache.getInstance().getAccessToken());
		// Returning false leaves the click unconsumed, so Android may still pass it on to the
		// activity's own context-item handling.
		return false;
	}

}
