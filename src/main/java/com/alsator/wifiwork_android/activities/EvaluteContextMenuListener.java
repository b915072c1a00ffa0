/*
 * Builds the long-press menu for an evaluation row, adding one delete entry when the signed-in
 * user is the evaluation's CreateBy; other users get no entries.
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
import com.alsator.wifiwork_android.model.EvaluteModel;

class EvaluteContextMenuListener implements OnCreateContextMenuListener {
	
	final EvaluteListActivity activity; 

	EvaluteContextMenuListener(EvaluteListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
		// Menu position 4 reads adapter item 3, matching the list's one-row offset.
		EvaluteModel model = (EvaluteModel) activity.adapter.getItem(info.position - 1);
		if (TextUtils.equals(AccountCache.getInstance().getCurrentAccount().getmUserId(), model.CreateBy)) {
			// The id is the adapter index; clicks go to a delete listener holding this listener,
			// the model and the menu info.
			menu.add(Menu.NONE, info.position - 1, 1, "\u5220\u9664")
					.setOnMenuItemClickListener(new EvaluteDeleteMenuItemListener(this, model, info));
		}
	}

}
