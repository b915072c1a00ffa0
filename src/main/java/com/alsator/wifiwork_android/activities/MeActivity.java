/*
 * Shows the signed-in user's profile header, a push-message switch, the current language, and
 * links to the other account screens, and it also performs logout. The header is rebuilt from the
 * cached account in initView and again in every onResume, so edits made on other screens appear on
 * return. Logout sends an authenticated form request with this activity as the callback. onStart
 * shows a progress dialog, and onError or onSuccess hides it. A 200 reply closes every stacked
 * activity, clears the stored credentials and opens the account management screen.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsator.wifiwork_android.ActivityStack;
import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.AccountModel;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;
import com.alsator.wifiwork_android.settings.AppSettings;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.ImageLoader;
import com.alsator.wifiwork_android.util.ImageSize;
import com.alsator.wifiwork_android.util.JsonUtils;
import com.alsator.wifiwork_android.util.UiUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** 我 */
public class MeActivity extends ActivityProxy implements OnCheckedChangeListener,
		TaskCallback {
	private TextView phoneText;
	private TextView mailText;
	private TextView adminText;
	private TextView nameText;
	private ImageView avatarView;
	private LinearLayout founderLayout, founderAdminLayout;

	private CheckBox msgCheckBox;

	/**
	 * Reads the per-user "app_language" code and shows "zh" and "en" as display names; any other
	 * stored code is shown as it is. It is called from onCreate only, so the label reflects the
	 * setting at creation time.
	 */
	private void showCurrentLanguage() {

		TextView languageState = (TextView) findViewById(R.id.current_language);

		String version = ApiClient.getStringPref("app_language",
				ApiClient.getCurrentUserName("username", this), this);

		if (version.equals("zh")) {
			version = "中文简体";
		}

		if (version.equals("en")) {
			version = "English";
		}

		languageState.setText(version);

	}

	private DepartmentContactsModel currentUser;
	private void loadAvatar(String url) {
		Log.i("loadAvatar", url);
		// Asks the loader for a square 96dp target, converted to pixels for this screen's density.
		int expectedWidth = UiUtils.dpToPx(this, 96.0F);
		ImageLoader
				.getInstance()
				.display(
						url,
						avatarView,
						new ImageSize(expectedWidth, expectedWidth),
						0, 0);
	}

	private void initHeadViews() {
		// A fresh model is built from the cached account on each call, so the header always
		// matches whatever the cache holds now.
		currentUser = buildCurrentUser();
		
		// The role flags are stored as strings, so only the exact text "true" counts; any other
		// value means no role.
		boolean isAdmin = AccountCache.getInstance().getCurrentAccount()
				.getIsAdmin().equals("true") ? true : false;
		boolean isCreator = AccountCache.getInstance().getCurrentAccount()
				.getIsCreator().equals("true") ? true : false;
		// A creator sees both admin rows. An admin who is not a creator gets founderAdminLayout,
		// while founderLayout keeps the visibility it already had. Anyone else has both rows
		// removed.
		if(isCreator) {
			founderLayout.setVisibility(View.VISIBLE);
		}
		if (isAdmin || isCreator) {
			founderAdminLayout.setVisibility(View.VISIBLE);
		} else {
			founderAdminLayout.setVisibility(View.GONE);
			founderLayout.setVisibility(View.GONE);
		}
		String phone = JsonUtils.nullToEmpty(currentUser.mPhoneNumber);
		// An empty or null phone shows the shared "none" string instead of a blank field.
		phone = TextUtils.isEmpty(phone) ? getString(R.string.no) : phone;
		phoneText.setText(phone);

		
		// The labels are joined in order, so admin plus creator gives the admin text, a space and
		// the creator text; creator alone starts with a space.
		String roleDesc = "";
		if(isAdmin) {
			roleDesc += getText(R.string.admin);
		}
		if(isCreator) {
			roleDesc += " " + getText(R.string.creator);
		}
		adminText.setText(roleDesc);

		String username = JsonUtils.nullToEmpty(currentUser.mName);
		username = TextUtils.isEmpty(username) ? getString(R.string.no)
				: username;
		nameText.setText(username);

		// The avatar is only requested when a photo URL exists, and the thumbnail form of that URL
		// is loaded instead of the full image.
		String avatarUrl = JsonUtils.nullToEmpty(currentUser.UserProfile);
		if (!TextUtils.isEmpty(avatarUrl)) {
			avatarUrl = JsonUtils.getThumbnailUrl(avatarUrl);
			loadAvatar(avatarUrl);
		}
	}

	/**
	 * Copies the current account's id, contact details, tag, photo and names into a contacts
	 * model, so the header can use the same fields as other contact screens.
	 */
	private DepartmentContactsModel buildCurrentUser() {
		DepartmentContactsModel nodeModel = new DepartmentContactsModel();
		nodeModel.mID = AccountCache.getInstance().getCurrentAccount().getmUserId();
		nodeModel.mEmail = AccountCache.getInstance().getCurrentAccount().getEmail();
		nodeModel.mPhoneNumber = AccountCache.getInstance().getCurrentAccount().getPhone();
		nodeModel.mTags = AccountCache.getInstance().getCurrentAccount().getTag();
		nodeModel.UserProfile = AccountCache.getInstance().getCurrentAccount().getPhoto();
		nodeModel.mUserName = AccountCache.getInstance().getCurrentAccount()
				.getUserName();
		nodeModel.mName = AccountCache.getInstance().getCurrentAccount().getName();
		return nodeModel;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_me;
	}

	@Override
	protected void inflateView() {
		super.inflateView();
		// msgCheckBox is assigned in initView, so this needs initView to have run first. The
		// switch starts from the per-user "accept_msg" preference.
		boolean b = ApiClient.getBooleanPref(
				"accept_msg",
				ApiClient.getCurrentUserName(
						AppSettings.applicationClassName, this), this);
		msgCheckBox.setChecked(b);
	}

	@Override
	public void initView() {
		super.initView();
		msgCheckBox = (CheckBox) findViewById(R.id.msg_cb);
		avatarView = (ImageView) findViewById(R.id.avatar);

		phoneText = (TextView) findViewById(R.id.phone);
		mailText = (TextView) findViewById(R.id.mail);
		adminText = (TextView) findViewById(R.id.isadmin);
		nameText = (TextView) findViewById(R.id.real_name);

		founderLayout = (LinearLayout) findViewById(R.id.linear_founder);
		founderAdminLayout = (LinearLayout) findViewById(R.id.linear_founder_admin);

		// Filling the header here needs the views found just above to be assigned first.
		initHeadViews();


	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.msg_cb:
			// The choice is saved per user before push is resumed or stopped, so the stored
			// preference and the push state change together.
			ApiClient.setBooleanPref("accept_msg", isChecked,
					ApiClient.getCurrentUserName(
							AppSettings.applicationClassName, this), this);
			// 开启或暂停推送
			if (isChecked) {
				cn.jpush.android.api.JPushInterface.resumePush(this);
			} else {
				cn.jpush.android.api.JPushInterface.stopPush(this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.feedback:
			// 用户反馈
			ActivityNavigator.startActivity(this, ActivityFeedback.class);
			break;
		case R.id.linear_personal_info:
			// 查看个人信息
			AccountModel currentAccount = AccountCache.getInstance().getCurrentAccount();
			Intent i = new Intent(this, ContactDetailActivity2.class);
			Bundle bl = new Bundle();
			// Opens the detail screen for the current user's own id, with type "self" to mark it
			// as the user's own profile.
			bl.putString("uid", currentAccount.getmUserId());
			bl.putString("type", "self");
			i.putExtras(bl);
			startActivity(i);
			break;
		case R.id.linear_founder:

			ActivityNavigator.startActivity(this, ManagerAndCreatorActivity.class);

			break;
		case R.id.linear_founder_admin:
			// 管理员权限
			ActivityNavigator.startActivity(this,
					ApprovalTemplateManagerActivity.class);
			break;
		case R.id.settings_tv:
			ActivityNavigator.startActivity(this, SystemSettingsActivity.class);
			break;
		case R.id.cloud_file_manager_tv:
			ActivityNavigator.startActivity(this, CloudFileManagerActivity.class);
			break;
		case R.id.language_settings:
			ActivityNavigator.startActivity(this, LanguageSettingsActivity.class);
			break;
		case R.id.modify_password:
			// 修改密码
			ActivityNavigator.startActivity(this, ModifyPasswordActivity.class);
			break;
		case R.id.about:
			// 关于
			Intent i2 = new Intent();
			i2.setClass(MeActivity.this, WebViewActivity.class);
			// The web view screen is opened with register "0" to show the about page.
			i2.putExtra("register", "0");
			startActivity(i2);

			break;
		case R.id.logout_btn:
			// 退出
			HashMap param = new HashMap();
			ApiClient.sendFormWithAuth(
					this,
					"https://api2.officelink.example/api/Account/Logout",
					param,
					this, 0, AccountCache.getInstance().getAccessToken());
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showCurrentLanguage();
	}

	@Override
	public void onError(Throwable error, String errorMessage, int what) {
		// Closes the progress dialog opened in onStart so a failed logout does not leave it on
		// screen.
		hideDialog();		
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("MeActivity", "onResume");
		initHeadViews();
	}

	@Override
	public void onStart(String url, int requestType) {
		// Any failure while showing the dialog is printed and swallowed, so the request still
		// proceeds.
		try {
			showDialog(getString(R.string.logouting));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onSuccess(int statusCode, String result, int requestType) {
		// The dialog is hidden before parsing, so it closes even when the reply is not valid JSON.
		hideDialog();
		try {
			JSONObject json = new JSONObject(result);
			if (json.optInt("Code", -1) == 200) {
				// All stacked screens are finished first. The current account is then unset, but
				// its reference is kept here so the password and issued value can be blanked and
				// saved to both the cache and the client's store before the account screen opens.
				ActivityStack.getInstance().finishAll();
				// 清除 过期时间 密码
				AccountModel account = AccountCache.getInstance().getCurrentAccount();
				AccountCache.getInstance().setCurrentAccount(null);

				account.setPassword("");
				account.setIssued("");
				AccountCache.getInstance().updateAccount(account);

				ApiClient.updateAccount(account);

				ActivityNavigator.startActivityAndFinish(this, true,
						AccountManageActivity.class);

			} else {
				// Any code other than 200 shows the server's Message text and keeps the user
				// signed in.
				showToasLen(json.optString("Message", ""));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void registListener() {
		super.registListener();
		// These registrations use views found in initView, so they must run after it.
		msgCheckBox.setOnCheckedChangeListener(this);
		founderAdminLayout.setOnClickListener(this);
		findViewById(R.id.cloud_file_manager_tv).setOnClickListener(this);
		findViewById(R.id.settings_tv).setOnClickListener(this);
		findViewById(R.id.modify_password).setOnClickListener(this);
		findViewById(R.id.language_settings).setOnClickListener(this);
		findViewById(R.id.logout_btn).setOnClickListener(this);
		findViewById(R.id.linear_personal_info).setOnClickListener(this);
		findViewById(R.id.feedback).setOnClickListener(this);
		findViewById(R.id.about).setOnClickListener(this);
		findViewById(R.id.linear_founder).setOnClickListener(this);
	}

	@Override
	public void setHeadRight(ImageView headRight) {
		super.setHeadRight(headRight);
		headRight.setVisibility(View.GONE);
	}

	@Override
	public void setHeadRight(TextView headRight) {
		super.setHeadRight(headRight);
		headRight.setVisibility(View.GONE);
	}

	@Override
	public void setHeadText(TextView headTitle) {
		super.setHeadText(headTitle);
		headTitle.setText(R.string.my);
	}
}
