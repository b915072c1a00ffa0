/*
 * Writes one row's check-box state into its adapter's checkedStates at the position fixed at
 * creation.
 */
package com.alsator.wifiwork_android.adapter;

import android.widget.CompoundButton;

class CloudFileCheckListener implements CompoundButton.OnCheckedChangeListener {
	final CloudFileAdapter owner;

	private final int position;

	CloudFileCheckListener(CloudFileAdapter adapter, int pos) {
		owner = adapter;
		position = pos;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// set replaces the entry, so the list must already hold one at position.
		owner.checkedStates.set(position, isChecked);
	}
}
