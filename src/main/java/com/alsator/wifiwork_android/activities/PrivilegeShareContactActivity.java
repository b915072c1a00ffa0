/*
 * Lets the user grant shared privileges (reminders, tasks, approvals) to contacts. One list holds
 * every contact in the organization for selection, and a second, in delete mode, holds those who
 * already have a privilege. Contacts come from the AppSettings cache when present; otherwise they
 * are fetched with request type 1, and the fetched UserList is cached. Saving needs at least one
 * selected contact and one checked privilege. It then sends request type 3, and a successful reply
 * marks data for refresh and closes the screen.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.ContactListAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;
import com.alsator.wifiwork_android.settings.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 权限分享 */
public class PrivilegeShareContactActivity extends ActivityProxy implements
		TaskCallback {


	/**
	 * Contacts who already hold at least one shared privilege.
	 */
	private ListView shareToList;// 添加权限联系人
	/**
	 * Every contact in the organization, used to pick who receives privileges.
	 */
	private ListView inContactList;// 组织架构内的联系人

	protected ContactListAdapter inContactAdapter;
	protected ContactListAdapter shareToAdapter;

	private CheckBox promoteCheck;
	private CheckBox taskCheck;
	private CheckBox approveCheck;

	Context context;

	/**
	 * 拼接联系人id
	 */
	private String getSelectedUserIds() {
		// Joins the selected ids with commas and drops the trailing one. For example ids 12 and 34
		// give "12,34," and then "12,34"; no selection gives an empty string.
		StringBuilder sb = new StringBuilder();
		for (Object contact : inContactAdapter.getSelectedContacts()) {
			sb.append(((DepartmentContactsModel) contact).mID + ",");
		}
		String result = sb.toString();
		if (result.length() > 0) {
			result = result.substring(0, result.length() - 1).toString();
		}
		return result;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_share_privilege;
	}

	@Override
	public void initView() {
		super.initView();
		context = this;
		shareToList = (ListView) findViewById(R.id.privilege_share_to);
		inContactList = (ListView) findViewById(R.id.privilege_share_in_contact);
		promoteCheck = (CheckBox) findViewById(R.id.share_pri_promote);
		taskCheck = (CheckBox) findViewById(R.id.share_pri_task);
		approveCheck = (CheckBox) findViewById(R.id.share_pri_approve);
	}


	protected void loadData() {
		if(AppSettings.getContacts() != null) {
			List<DepartmentContactsModel> shareTo = new ArrayList<DepartmentContactsModel>();
			List<DepartmentContactsModel> inContact = AppSettings.getContacts();
			// In the cached case the "already shared" list is rebuilt from each contact's own
			// flags: any one of approval, event or task is enough.
			for (DepartmentContactsModel model : inContact) {
				if (model.shareApproval || model.shareEvent || model.shareTask) {
					shareTo.add(model);
				}
			}
			inContactAdapter = new ContactListAdapter(this, inContact, true);
			inContactList.setAdapter(inContactAdapter);
			shareToAdapter = new ContactListAdapter(this, shareTo, false);
			shareToAdapter.setDeleteMode(true);
			shareToAdapter.setSelectable(true);
			shareToAdapter
				.setItemClickListener(new PrivilegeRemoveListener(this));
		    shareToList.setAdapter(shareToAdapter);
		} else {
			String url = "https://api2.officelink.example/api/Contact/GetSharePrivilegeInfo";
			ApiClient.sendGet(this, url, this, 1, AccountCache.getInstance()
					.getAccessToken());
		}
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header save button arrives here because setHeadRight registers this activity on it.
		case R.id.head_right_tv:

			boolean p = promoteCheck.isChecked() ? true : false;
			boolean t = taskCheck.isChecked() ? true : false;
			boolean approval = approveCheck.isChecked() ? true : false;

			String selectedIds = getSelectedUserIds();

			if (selectedIds == null || selectedIds.length() == 0) {
				showToasLen(R.string.contact_info_no_null);
				return;
			}
			// Both checks show the same message: a request needs at least one contact and at least
			// one privilege.
			if (!p && !t && !approval) {
				showToasLen(R.string.contact_info_no_null);
				return;
			}
			HashMap param = new HashMap();
			// Everything travels in the query string and the form map stays empty. For example
			// remind=true, task=false, approval=true and users=12,34 are appended in that order.
			String url = "https://api2.officelink.example/api/Contact/SharePrivilege?remind="
					+ p
					+ "&task="
					+ t
					+ "&approval="
					+ approval
					+ "&users="
					+ selectedIds;
			ApiClient.sendFormWithAuth(this, url, param, this, 3,
					AccountCache.getInstance().getAccessToken());

			break;

		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadData();

	}

	@Override
	public void onError(Throwable error, String errorMessage, int what) {
		showToasLen(errorMessage);

	}

	@Override
	public void onStart(String url, int requestType) {
	}

	@Override
	public void onSuccess(int statusCode, String result, int requestType) {
		// The dialog is dismissed for every request type before the reply is parsed.
		dismissDialog();
		if (requestType == 1) {// 获取联系人(包含权限)
			try {
				JSONObject j = new JSONObject(result);
				int code = j.optInt("Code", -1);
				if (code == 200) {
					// ReturnData holds a JSON string, so it is parsed a second time. PriUser fills
					// the shared list and UserList fills the full contact list.
					j = new JSONObject(j.optString("ReturnData", ""));
					List<DepartmentContactsModel> shareTo = DepartmentContactsModel
							.getContacts(j.optString("PriUser", ""));
					List<DepartmentContactsModel> inContact = DepartmentContactsModel
							.getContacts(j.optString("UserList", ""));
			
					// Only the full contact list is cached. Later visits rebuild the shared list
					// from the flags in loadData instead of asking the server.
					AppSettings.setContacts(inContact);

					inContactAdapter = new ContactListAdapter(this, inContact, true);
					inContactList.setAdapter(inContactAdapter);
					shareToAdapter = new ContactListAdapter(this, shareTo, false);
					shareToAdapter.setDeleteMode(true);
					shareToAdapter.setSelectable(true);
					shareToAdapter
						.setItemClickListener(new ContactPrivilegeRemoveListener(this));
					shareToList.setAdapter(shareToAdapter);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (requestType == 3) {
			// 添加权限
			try {
				JSONObject json = new JSONObject(result);
				if (json.optInt("Code", -1) == 200) {
					showToasLen(getText(R.string.commit_succeed).toString());
					
					
					// The refresh flag is set before closing the screen.
					AppSettings.setUpdateRequired(true);
					finish();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (requestType == 4) {
			// Type 4 only confirms success with a toast and leaves the screen open.
			try {
				JSONObject json = new JSONObject(result);
				if (json.optInt("Code", -1) == 200) {
					showToasLen(getText(R.string.commit_succeed).toString());

					
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void setHeadRight(TextView headRight) {
		super.setHeadRight(headRight);
		// The header's right text becomes the save button.
		headRight.setText(R.string.save);
		headRight.setOnClickListener(this);
	}

	@Override
	public void setHeadText(TextView headTitle) {
		headTitle.setText(R.string.privilege_share_contact);
	}
}
