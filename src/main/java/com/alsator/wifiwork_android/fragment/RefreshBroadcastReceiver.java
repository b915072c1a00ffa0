/*
 * Reloads TaskWorkBenchFragment's data, with progress shown, whenever a REFRESH_NO_READ_EVENT
 * broadcast arrives; any other action is ignored.
 */
package com.alsator.wifiwork_android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshBroadcastReceiver extends BroadcastReceiver {

	final TaskWorkBenchFragment fragment;

	RefreshBroadcastReceiver(TaskWorkBenchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("REFRESH_NO_READ_EVENT".equals(action)) {
			fragment.loadData(true);
		}
	}

}
