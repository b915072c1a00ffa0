/*
 * Handles one folder row's checkbox. It clears every flag in the adapter's checkedStates, stores
 * the new state at its own position, then refreshes the list so the other boxes redraw unchecked.
 */
package com.alsator.wifiwork_android.adapter;

import android.widget.CompoundButton;

import java.util.Arrays;

class FolderCheckListener implements CompoundButton.OnCheckedChangeListener {

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// only one folder can be checked at a time
		Arrays.fill(outer.checkedStates, false);
		outer.checkedStates[position] = isChecked;
		
		outer.notifyDataSetChanged() ;
	}

	 final FolderAdapter outer ;
	private final int position;

	FolderCheckListener(FolderAdapter adapter, int position) {
		outer=adapter ;
		this.position=position;
	}

}
