/*
 * Live search for the department screen: on each text change it picks a contact pool, keeps
 * contacts whose name or user name contains the typed text ignoring case, and gives the result
 * plus the current department's sub-departments to the adapter. Only onTextChanged does work.
 */
package com.alsator.wifiwork_android.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;

import com.alsator.wifiwork_android.model.DepartmentContactsModel;
import com.alsator.wifiwork_android.settings.AppSettings;

import java.util.ArrayList;
import java.util.List;

class DepartmentSearchWatcher implements TextWatcher {
	
	final DepartmentActivity activity; 

	DepartmentSearchWatcher(DepartmentActivity activity){
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Edits made before the adapter exists are ignored.
		if (activity.departmentAdapter == null)
			return;
		String keyWords = s.toString();
		Log.i("SearchDebug", "key words: " + keyWords);
		List<DepartmentContactsModel> allContacts = AppSettings
				.findContactsByDepartment(activity.currentDepartment == null ? ""
						: activity.currentDepartment.departmentId);
		// At the root department the pool widens to all contacts; elsewhere it is the current
		// department's contacts, looked up with an empty id when none is set.
		if (!TextUtils.isEmpty(activity.rootDepartmentId)
				&& activity.currentDepartment != null
				&& activity.rootDepartmentId
						.equals(activity.currentDepartment.departmentId)) {
			allContacts = AppSettings.getContacts();
		}
		List<DepartmentContactsModel> searchContacts = new ArrayList<DepartmentContactsModel>();
		Log.i("SearchDebug", "item count: " + (allContacts == null ? 0 : allContacts.size()));
		List<DepartmentContactsModel> searchItems = new ArrayList<DepartmentContactsModel>();
		if (allContacts != null) {
			for (int i = 0; i < allContacts.size(); i++) {
				// Matching is substring and case-insensitive: "Ops" hits user name "devops1"; an
				// empty query matches every contact.
				if (allContacts.get(i).mName.toLowerCase().contains(
						keyWords.toLowerCase())
						|| allContacts.get(i).mUserName.toLowerCase().contains(
								keyWords.toLowerCase())) {
					searchContacts.add(allContacts.get(i));
				}
			}
		}
		activity.departmentAdapter.setData(searchContacts, activity.currentDepartment == null ? null
				: activity.currentDepartment.subDepartments);
		activity.departmentAdapter.notifyDataSetChanged();
	}

}
