/*
 * Rename handler for a department: trims the typed name, rejects an empty one with a toast,
 * otherwise sends the department id and new name in the query string with auth and closes the
 * dialog.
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

class DepartmentRenameClickListener implements OnClickListener {

	final DepartmentManagerActivity activity;

	private final EditText text;

	private final String departmentId;

	private final AlertDialog dialog;

	DepartmentRenameClickListener(DepartmentManagerActivity activity, EditText text, String departmentId,
			AlertDialog dialog) {
		this.activity = activity;
		this.text = text;
		this.departmentId = departmentId;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String name = text.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			activity.showToasLen(R.string.notemptys);
		} else {
			HashMap<String, String> values = new HashMap<String, String>();
			// Only the name is URL-encoded: "R&D Team" becomes "R%26D+Team", so its ampersand
			// cannot start a new query parameter; the form map stays empty.
			String url = new StringBuilder("https://api.service.example/api/Contact/UpdateDepartment")
					.append("?departmentId=").append(departmentId)
					.append("&departmentName=").append(encodeQueryValue(name)).toString();
			ApiClient.sendFormWithAuth(activity, url, values,
					activity, 7, AccountCache.getInstance()
							.getAccessToken());
			dialog.dismiss();
		}
	}

	/**
	 * UTF-8 is a charset every Java platform must support, so the checked exception is rewrapped
	 * as unchecked rather than declared.
	 */
	private static String encodeQueryValue(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}
