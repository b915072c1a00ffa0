/*
 * Menu item click handler that takes no action and returns false, so the click is not consumed
 * here.
 */
package com.alsator.wifiwork_android.view;

import android.view.MenuItem;

class ChildTasksMenuItemListener implements MenuItem.OnMenuItemClickListener {

	final TaskContextMenuListener parent;

	ChildTasksMenuItemListener(TaskContextMenuListener parent) {
		this.parent = parent;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return false;
	}
}
