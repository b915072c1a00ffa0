/*
 * Forwards a row click to ImportContactActivity.selectDepartment with the index captured at
 * construction, so the activity, not the adapter, handles choosing the row's department.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.view.View;

import com.alsator.wifiwork_android.activities.ImportContactActivity;

/**
 * Precondition: the adapter's context must be an ImportContactActivity, or the cast in onClick
 * throws.
 */
class ContactImportDepartmentClickListener implements View.OnClickListener {
	final ContactImportAdapter adapter;
	private final Context context;
	/**
	 * Fixed when the row is bound and not updated if rows shift later.
	 */
	private final int position;

	ContactImportDepartmentClickListener(ContactImportAdapter contactImportAdapter,
			Context con, int pos) {
		adapter = contactImportAdapter;
		context = con;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		((ImportContactActivity) context).selectDepartment(position);
	}
}
