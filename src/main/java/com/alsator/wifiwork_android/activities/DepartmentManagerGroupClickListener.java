/*
 * Group-click handler for the department manager list; returning true consumes each group tap, so
 * tapping a group header neither expands nor collapses it.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;

class DepartmentManagerGroupClickListener implements OnGroupClickListener {

	final DepartmentManagerActivity activity;

	DepartmentManagerGroupClickListener(DepartmentManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}

}
