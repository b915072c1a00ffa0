/*
 * Create handler for the new-department dialog: trims the typed name, rejects an empty one with a
 * toast, otherwise posts the new department with auth and closes the dialog.
 */
package com.alsator.wifiwork_android.activities;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.util.DateUtil;

import java.util.HashMap;

class DepartmentCreateClickListener implements OnClickListener {

	final DepartmentManagerActivity activity;

	private final EditText text;

	private final AlertDialog dialog;

	DepartmentCreateClickListener(DepartmentManagerActivity activity, EditText text, AlertDialog dialog) {
		this.activity = activity;
		this.text = text;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String name = text.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			activity.showToasLen(R.string.notemptys);
		} else {
			HashMap<String, String> values = new HashMap<String, String>();
			// The form fields, including a client-generated DepartmentId and the parent's id, are
			// added only when a current department is set.
			if (activity.currentDepartment != null) {
				values.put("DepartmentId", DateUtil.generateId());
				values.put("DepartmentName", name);

				values.put("ParentId", activity.currentDepartment.departmentId);
			}

			// The activity is both context and callback; the int passed here is 6, while the
			// rename listener passes 7.
			ApiClient.sendFormWithAuth(activity, "https://api.service.example/api/Contact/createDepartment", values,
					activity, 6, AccountCache.getInstance()
							.getAccessToken());
			dialog.dismiss();
		}
	}

}
