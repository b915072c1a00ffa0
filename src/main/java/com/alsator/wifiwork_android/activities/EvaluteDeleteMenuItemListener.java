/*
 * Sends the delete request for one evaluation, addressed by the model's Id, with the current
 * access token; the activity receives the response.
 */
package com.alsator.wifiwork_android.activities;

import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.widget.AdapterView.AdapterContextMenuInfo;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.EvaluteModel;

class EvaluteDeleteMenuItemListener implements OnMenuItemClickListener {
	
	final EvaluteContextMenuListener listener; 

	private final EvaluteModel model;

	private final AdapterContextMenuInfo info;

	EvaluteDeleteMenuItemListener(EvaluteContextMenuListener listener, EvaluteModel model, AdapterContextMenuInfo info){
		this.listener = listener;
		this.model = model;
		this.info = info;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// The row's adapter index is passed as the int argument.
		ApiClient.sendPost(listener.activity,
				"https://api.service.example/api/TaskEvaluates/" + model.Id,
				listener.activity, info.position - 1, AccountCache
						.getInstance().getAccessToken());
		// Returning false does not consume the click, so Android can still route it to the
		// activity's context-item handler.
		return false;
	}
}
