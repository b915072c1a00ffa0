/*
 * Settings screen with two per-user switches, one for accepting messages and one for automatic
 * upgrade, stored as ApiClient boolean preferences keyed by the current user name. It also has an
 * upgrade entry that sends an authorized request. initView finds the check boxes, inflateView
 * loads their saved state and registListener wires them. The TaskCallback methods show and hide a
 * progress dialog and handle the JSON reply.
 */
package com.alsator.wifiwork_android.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.ActivityStack;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.AccountModel;
import com.alsator.wifiwork_android.e.HttpUtils;
import com.alsator.wifiwork_android.settings.AppSettings;
import com.alsator.wifiwork_android.util.ActivityNavigator;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemSettingsActivity extends ActivityProxy implements
		CompoundButton.OnCheckedChangeListener, TaskCallback {
	private CheckBox msgCheckBox, updateCheckBox;

	Dialog progressDialog;

	private void checkVersion() {
		// The access token from AccountCache is sent as a Bearer Authorization header, and the
		// reply is handled by VersionCheckCallback.
		String url = "https://api.company.example/api/Version";
		Header[] headers = { new BasicHeader("Authorization", "Bearer "
				+ AccountCache.getInstance().getAccessToken()) };
		HttpUtils.requestAsync(url, null, headers, new VersionCheckCallback(
				this));
	}

	@Override
	public int getLayoutId() {
		return R.layout.sys_set;
	}

	@Override
	protected void inflateView() {
		super.inflateView();
		// 接受信息的配置
		String userName = ApiClient.getCurrentUserName(
				AppSettings.applicationClassName, this);
		boolean isAcceptNewMsg = ApiClient.getBooleanPref(
				"accept_msg", userName, this);
		msgCheckBox.setChecked(isAcceptNewMsg);

		boolean isAutoUpgrade = ApiClient.getBooleanPref(
				"auto_upgrade", ApiClient.getCurrentUserName(
						AppSettings.applicationClassName, this), this);
		updateCheckBox.setChecked(isAutoUpgrade);
	}

	@Override
	public void initView() {
		super.initView();
		msgCheckBox = (CheckBox) findViewById(R.id.msg_cb);
		updateCheckBox = (CheckBox) findViewById(R.id.update_cb);
	}

	@Override
	public void onCheckedChanged(CompoundButton widget, boolean isChecked) {
		// Each change is written at once under the user name looked up at that moment, so each
		// account keeps its own values.
		switch (widget.getId()) {
		case R.id.msg_cb:
			// 配置用户信息
			ApiClient.setBooleanPref("accept_msg",
					isChecked, ApiClient.getCurrentUserName(
							AppSettings.applicationClassName, this), this);
			break;
		case R.id.update_cb:
			ApiClient.setBooleanPref("auto_upgrade",
					isChecked, ApiClient.getCurrentUserName(
							AppSettings.applicationClassName, this), this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.upgrade_tv:
			// 检查升级
			checkVersion();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing the dialog here keeps it from outliving the activity's window.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onError(Throwable t, String strMsg, int errorNo) {
		hideDialog();
	}

	@Override
	public void onStart(String taskName, int param) {
		showDialog(getString(R.string.logouting));
	}

	@Override
	public void onSuccess(int statusCode, String response, int param) {
		hideDialog();

		try {
			JSONObject json = new JSONObject(response);
			// A missing or non-numeric Code becomes -1 and falls to the message branch. For
			// example, Code 200 closes every activity in ActivityStack, clears the current account
			// and opens AccountManageActivity.
			int code = json.optInt("Code", -1);

			if (200 == code) {
				ActivityStack.getInstance().finishAll();
				AccountCache.getInstance().setCurrentAccount(
						(AccountModel) null);
				ActivityNavigator.startActivityAndFinish(this, true,
						AccountManageActivity.class);
			} else {
				// When the Message field is missing, the toast shows empty text.
				showToasLen(json.optString("Message", ""));
			}

		} catch (JSONException e) {
			// A malformed reply is only logged; the dialog was already hidden above.
			e.printStackTrace();
		}

	}

	@Override
	public void registListener() {
		super.registListener();
		msgCheckBox.setOnCheckedChangeListener(this);
		updateCheckBox.setOnCheckedChangeListener(this);
		findViewById(R.id.upgrade_tv).setOnClickListener(this);
	}

	/**
	 * Both right-hand header controls are hidden on this screen.
	 */
	@Override
	public void setHeadRight(ImageView imageViewRight) {
		super.setHeadRight(imageViewRight);
		imageViewRight.setVisibility(View.GONE);
	}

	@Override
	public void setHeadRight(TextView textViewRight) {
		super.setHeadRight(textViewRight);
		textViewRight.setVisibility(View.GONE);
	}

	@Override
	public void setHeadText(TextView textViewHead) {
		super.setHeadText(textViewHead);
		textViewHead.setText(R.string.sys_set);
	}
}
