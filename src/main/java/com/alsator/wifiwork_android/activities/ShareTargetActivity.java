/*
 * Second step of contact sharing: it receives the contacts to share as the contacts extra, and the
 * user picks recipients through the inherited contact list. One GET then sends a query that lists
 * both sets of IDs. The request uses request code 2, and replies with other codes go to the
 * superclass so its own handling still applies. A successful share returns to MainActivity.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享目标Activity，需要传递分享的联系人信息，并且通过这些联系人
 * 拼接合成Url连接参数，发起网络请求
 * 
 */
public class ShareTargetActivity extends ContactActivity {
	/**需要分享哪些联系人*/
	private List<DepartmentContactsModel> userContacts;
	
	protected String getURL(){
		return "https://api2.teamdesk.example/api/Contact/ShareContact";
	}
	protected int getShareType(){
		return 2;
	}

	@Override
	protected void initIntent() {
		// Reads only the shared-contacts list; userContacts stays null when the intent is missing.
		Intent intent = getIntent();
		if (intent != null) {
			userContacts = intent.getParcelableArrayListExtra("contacts");
		}
	}

	@Override
	public void onClick(View v) {
		// Only the header button is handled here; every other click keeps the inherited behaviour.
		switch (v.getId()) {
		case R.id.head_right_tv:
			submitShare();
			break;

		default:
			super.onClick(v);
			break;
		}

	}

	/**
	 * 提交分享，即拼接url连接参数，并且发起网络请求
	 */
	private void submitShare() {
		// Recipients are the rows checked in the inherited contactAdapter; with none checked, only
		// a toast is shown.
		ArrayList<DepartmentContactsModel> contacts = contactAdapter
				.getSelectedContacts();
		if (contacts.isEmpty()) {
			showToasLen(R.string.share_target_empty);
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append(getURL());
			sb.append("?");
			sb.append(buildQuery(contacts));
			ApiClient.sendGet(this, sb.toString(), this,
					getShareType(), AccountCache.getInstance()
					.getAccessToken());

		}
	}

	/**
	 * 获取查询字符串
	 */
	private String buildQuery(List<DepartmentContactsModel> targets) {
		// Builds userIds from the shared contacts and shareTarget from the recipients, with commas
		// only between items: shared a,b and target x give userIds=a,b&shareTarget=x. IDs are
		// appended without URL encoding.
		int size = targets.size();
		StringBuilder queryStr = new StringBuilder();
		queryStr.append("userIds=");
		int count = 0;
		for (DepartmentContactsModel departmentContactsModel : userContacts) {
			queryStr.append(departmentContactsModel.mID);
			count++;
			if (count != userContacts.size()) {
				queryStr.append(",");
			}
		}
		queryStr.append("&");
		queryStr.append("shareTarget=");
		count = 0;
		for (DepartmentContactsModel departmentContactsModel : targets) {
			queryStr.append(departmentContactsModel.mID);
			count++;
			if (count != size) {
				queryStr.append(",");
			}
		}

		return queryStr.toString();
	}

	@Override
	public void onError(Throwable error, String msg, int requestCode) {
		dismissDialog();
	}

	@Override
	public void onStart(String msg, int requestCode) {
		if (requestCode == 2) {
			showDialog(getString(R.string.sharing_contact));
		}
	}

	@Override
	public void onSuccess(int statusCode, String jsonStr, int requestCode) {
		dismissDialog();
		if (requestCode == 2) {
			try {
				JSONObject json = new JSONObject(jsonStr);
				int code = json.optInt("Code", -1);
				if (code != 200) {
					showToasLen(json.optString("Message", ""));
				} else {
					showToasLen(R.string.share_success);
					// On success, MainActivity is started and this activity finishes, which ends
					// the share flow.
					ActivityNavigator.startActivityAndFinish(this, true,
							MainActivity.class);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			super.onSuccess(statusCode, jsonStr, requestCode);
		}
	}

	@Override
	public void setHeadText(TextView head) {
		super.setHeadText(head);
		head.setText(R.string.share_desitination);
	}
}
