/*
 * Submits an event evaluation from the rating dialog. It reads the rating and text through
 * AlertDialog's static accessors, builds a JSON body with the event id, and sends it, with a
 * ToastRefreshCallback handling the reply.
 */
package com.alsator.wifiwork_android.fragment;

import android.view.View;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.util.JsonUtils;
import com.alsator.wifiwork_android.view.AlertDialog;

import java.util.HashMap;

class EvaluateSubmitClickListener implements View.OnClickListener {

	final private int eventId;
	final EvaluateResponseCallback parent;

	EvaluateSubmitClickListener(EvaluateResponseCallback parent, int taskId) {
		this.parent = parent;
		this.eventId = taskId;
	}

	@Override
	public void onClick(View v) {
		// The rating is rounded to the nearest whole star, e.g. 3.5 becomes 4.
		int star = Math.round(AlertDialog.getRating().floatValue());
		String evalContent = AlertDialog.getInputText();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("EventId", eventId);
		params.put("EvaluationContent", evalContent);
		// A zero rating is sent as -1 rather than 0.
		params.put("Star", star == 0 ? -1 : star);
		ApiClient.sendJson(parent.parent.fragment.getActivity(),
				"https://api2.example/api/Events/AddEventEvaluation", JsonUtils.mapToJson(params),
				new ToastRefreshCallback(this), 0,
				AccountCache.getInstance().getAccessToken());
	}

}
