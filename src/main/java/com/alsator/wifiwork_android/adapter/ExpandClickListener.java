/*
 * Flips an event's expanded flag on each tap and has the adapter redraw its rows so the change
 * shows.
 */
package com.alsator.wifiwork_android.adapter;

import android.view.View;

import com.alsator.wifiwork_android.model.EventModel;

class ExpandClickListener implements View.OnClickListener {
	final HintListAdapter adapter;
	private final EventModel model;

	ExpandClickListener(HintListAdapter adapter1, EventModel hintModel) {
		adapter = adapter1;
		model = hintModel;
	}

	@Override
	public void onClick(View v) {
		model.isExpand = model.isExpand ? false : true;
		adapter.notifyDataSetChanged();
	}
}
