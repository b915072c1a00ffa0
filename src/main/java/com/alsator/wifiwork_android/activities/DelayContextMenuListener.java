/*
 * Builds the long-press menu for a delay-list row, offering a single delete entry only when the
 * signed-in user created that delay.
 */
package com.alsator.wifiwork_android.activities;

import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;
import android.widget.AdapterView.AdapterContextMenuInfo;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.model.DelayModel;

class DelayContextMenuListener implements OnCreateContextMenuListener {
	
	final DelayListActivity activity; 

	DelayContextMenuListener(DelayListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
		// Menu position 2 reads adapter item 1, the same offset the row-tap listener uses.
		DelayModel model = (DelayModel) activity.adapter.getItem(info.position - 1);

		if (TextUtils.equals(AccountCache.getInstance().getCurrentAccount().getmUserId(), model.CreatedBy)) {
			// The item id is the adapter index; the delete listener receives this listener, the
			// model and the menu info.
			menu.add(Menu.NONE, info.position - 1, 1, "\u5220\u9664")
					.setOnMenuItemClickListener(new DelayDeleteMenuItemListener(this, model, info));
		}
	}

}
