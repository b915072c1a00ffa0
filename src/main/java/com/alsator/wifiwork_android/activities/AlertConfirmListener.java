/*
 * Positive-button listener for the success dialog built by CreatorDetailCallback; it keeps a
 * reference to that callback as its owner.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;

class AlertConfirmListener implements View.OnClickListener {
	final CreatorDetailCallback owner;

	AlertConfirmListener(CreatorDetailCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
	}
}
