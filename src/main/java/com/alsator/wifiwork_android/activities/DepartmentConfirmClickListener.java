/*
 * Confirm handler for department selection: returns the adapter's selected departments to the
 * caller as a parcelable list under "department" with RESULT_OK, then closes.
 */
package com.alsator.wifiwork_android.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import java.util.ArrayList;

class DepartmentConfirmClickListener implements OnClickListener {
	
	final DepartmentManagerActivity activity; 

	DepartmentConfirmClickListener(DepartmentManagerActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		ArrayList list = activity.departmentAdapter.getSelectedDepartments();

		// A null first element keeps the screen open with no result set.
		if (list.get(0) != null) {
			data.putParcelableArrayListExtra("department", list);
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		}
	}

}
