/*
 * Builds each folder row's swipe menu with a single delete button, which appears as index 0, the
 * index EventFolderMenuItemListener treats as delete.
 */
package com.alsator.wifiwork_android.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.view.SwipeMenu;
import com.alsator.wifiwork_android.view.SwipeMenuCreator;
import com.alsator.wifiwork_android.view.SwipeMenuItem;

class EventFolderSwipeMenuCreator implements SwipeMenuCreator {
	
	final EventMoveToFolderActivity activity; 

	EventFolderSwipeMenuCreator(EventMoveToFolderActivity activity){
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem delItem = new SwipeMenuItem(
				activity.getApplicationContext());
		// The background is a fixed RGB color; the width below is 90 dip converted to pixels so
		// the button's size holds across screen densities.
		delItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
		delItem.setWidth(activity.dipToPx(90)); // set item width
		delItem.setTitle(R.string.delete_file);
		delItem.setTitleColor(Color.WHITE);
		delItem.setTitleSize(17);
		menu.addMenuItem(delItem);
	}

}
