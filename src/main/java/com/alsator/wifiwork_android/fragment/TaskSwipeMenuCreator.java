/*
 * Builds the workbench swipe menu with a single finish item. Being the first item, it has index 0,
 * which TaskSwipeMenuClickListener treats as completing the task.
 */
package com.alsator.wifiwork_android.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.view.SwipeMenu;
import com.alsator.wifiwork_android.view.SwipeMenuCreator;
import com.alsator.wifiwork_android.view.SwipeMenuItem;

class TaskSwipeMenuCreator implements SwipeMenuCreator {

	final TaskWorkBenchFragment fragment;

	TaskSwipeMenuCreator(TaskWorkBenchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void create(SwipeMenu menu) {
		// create "done" item
		SwipeMenuItem item1 = new SwipeMenuItem(fragment.getActivity());
		item1.setBackground(new ColorDrawable(Color.rgb(0xEE, 0x9A,
				0x00)));
		
		// The width comes from the fragment's dpToPx applied to 90; the title uses a white colour
		// at size 16 on a fixed RGB background.
		item1.setWidth(fragment.dpToPx(90));
		item1.setTitle(R.string.finish);
		item1.setTitleColor(Color.WHITE);
		item1.setTitleSize(16);
		menu.addMenuItem(item1);
	}
}
