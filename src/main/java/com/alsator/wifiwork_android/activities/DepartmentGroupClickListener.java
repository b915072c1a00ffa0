/*
 * Group-click handler for the department list that returns true, consuming every group tap so the
 * list view never expands or collapses a group in response.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;

class DepartmentGroupClickListener implements OnGroupClickListener {
	
	final DepartmentActivity activity; 

	DepartmentGroupClickListener(DepartmentActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}

}
