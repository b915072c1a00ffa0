/*
 * On a MOVE_FOLDER2 broadcast, it takes TaskDeposityFragment out of selection mode, clears the
 * checked items, redraws the list and reloads the folders.
 */
package com.alsator.wifiwork_android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MoveFolderReceiver extends BroadcastReceiver {

	final TaskDeposityFragment fragment;

	MoveFolderReceiver(TaskDeposityFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("MOVE_FOLDER2".equals(action)) {
			fragment.hideStatusViews();
			fragment.folderAdapter.setSelectionMode(false);
			fragment.folderAdapter.clearCheckedIds();
			// The list is redrawn before the reload, so rows show the cleared selection right
			// away.
			fragment.folderAdapter.notifyDataSetChanged();
			fragment.loadFolders();
		}
	}

}
