/*
 * Signs the user in by posting a password-grant form with the entered username and password to the
 * token endpoint. On success the parsed account becomes the current one in AccountCache, and
 * TaskRunner calls executeTask with code 0 to update an account already cached or code 1 to save a
 * new one. executeTask then sets refresh flags in AppSettings and opens MainActivity in a cleared
 * task. Username and password can be prefilled from intent extras in initIntent and onNewIntent;
 * fillFromIntent needs initView to have found the edit fields first.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.Task;
import com.alsator.wifiwork_android.TaskHandler;
import com.alsator.wifiwork_android.TaskRunner;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.AccountModel;
import com.alsator.wifiwork_android.settings.AppSettings;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.NetworkUtils;
import com.alsator.wifiwork_android.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends ActivityProxy implements View.OnClickListener,
		TaskCallback, TaskHandler {
	private EditText accountEdit;
	private EditText passwordEdit;
	private Button loginButton;
	private Button goRegister;

	private TextView forgetPWD_Reg;

	Context activityContext;
	/**
	 * False until the first onError, which then sends the request once more; it is never reset, so
	 * there is at most one retry per activity instance.
	 */
	private boolean tokenRetried = false;

	@Override
	public void setHeadText(TextView head_tv) {
		super.setHeadText(head_tv);
		head_tv.setText(R.string.login_head);
	}

	@Override
	public void onClick(View v) {
		// Repeated fast taps are ignored.
		if (!UiUtils.isDoubleClick()) {
			switch (v.getId()) {
			case R.id.login_btn:
				if (NetworkUtils.isNetworkAvailable(this)) {
					UiUtils.hideKeyboard(passwordEdit);
					applyStatusBar();
				} else {
					Toast.makeText(this, getText(R.string.netunavaliable),
							Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.register_btn:
				dismissDialog();
				ActivityNavigator.startActivityAndFinish(this, false,
						RegisterAcitivty.class);
				break;
			case R.id.forget_pwd_tv:
				dismissDialog();
				ActivityNavigator.startActivityAndFinish(this, false,
						ForgetPasswordActivity.class);
				break;
			}
		}
	}

	@Override
	public void registListener() {
		super.registListener();
		loginButton.setOnClickListener(this);
		forgetPWD_Reg.setOnClickListener(this);
	}

	@Override
	public void setHeadLeft(ImageView ibtn) {
		super.setHeadLeft(ibtn);
		ibtn.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	@Override
	protected void initIntent() {
		super.initIntent();
		Intent intent = getIntent();
		fillFromIntent(intent);
	}

	@Override
	public void initView() {
		super.initView();
		activityContext = this;
		accountEdit = (EditText) findViewById(R.id.login_account_et);
		passwordEdit = (EditText) findViewById(R.id.login_pwd_et);
		loginButton = (Button) findViewById(R.id.login_btn);
		goRegister = (Button) findViewById(R.id.register_btn);
		goRegister.setOnClickListener(this);
		forgetPWD_Reg = (TextView) findViewById(R.id.forget_pwd_tv);
		String str = getText(R.string.forget_pwd).toString();
		 forgetPWD_Reg.setText(Html.fromHtml("<big><font color=\"#128ddd\"><u>" + str + "</u></font></big>"));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		fillFromIntent(intent);
	}

	/**
	 * Empty or missing extras leave a field unchanged. The cursor goes to the end of the username,
	 * e.g. "abc" puts it at 3.
	 */
	private void fillFromIntent(Intent intent) {
		if (intent != null) {
			String username = intent.getStringExtra("username");
			if (!TextUtils.isEmpty(username)) {
				accountEdit.setText(username);
				accountEdit.setSelection(username.length());
			}
			String password = intent.getStringExtra("password");
			if (!TextUtils.isEmpty(password)) {
				passwordEdit.setText(password);
			}
		}
	}

	@Override
	protected boolean ifShowSlideMenu() {
		return false;
	}

	private void applyStatusBar() {
		String username = accountEdit.getText().toString();
		if (TextUtils.isEmpty(username)) {
			showToasLen(R.string.username_empty);
			return;
		}

		String password = passwordEdit.getText().toString();
		if (TextUtils.isEmpty(password)) {
			showToasLen(R.string.pwd_empty);
			return;
		}

		// The password is kept in the view tag so onSuccess can store the exact value that was
		// sent, even if the field changes before the response arrives.
		passwordEdit.setTag(password);

		String url = "https://api.teamhub.example/Token";
		Map<String, String> params = new HashMap<String, String>();

		params.put("grant_type", "password");
		params.put("username", username);
		params.put("password", password);

		// Request code 0; the result comes back through onStart, onSuccess or onError.
		ApiClient.sendForm(this, url, params, this, 0);
	}

	@Override
	public void onStart(String url, int requestCode) {
		showDialog(getString(R.string.logining));
	}

	@Override
	public void onSuccess(int statusCode, String body, int requestCode) {
		dismissDialog();

		if (statusCode == 200) {
			AccountModel accountModel = AccountModel.getAccountModel(body);
			AccountCache.getInstance().setCurrentAccount(accountModel);
			// A body that does not parse into an account is shown as is.
			if (accountModel == null) {
				showToasLen(body);
				return;
			}
			accountModel.setPassword(passwordEdit.getTag().toString());

			AccountCache cache = AccountCache.getInstance();
			String username = accountModel.getUserName();
			// For a cached user the new data is copied into the cached model, with its id saved
			// first and set back afterwards, and that model becomes current.
			if (cache.hasAccount(username)) {
				AccountModel model = cache.findByUserName(username);
				long id = model.getId();
				model.copyFrom(accountModel);
				model.setId(id);
				cache.setCurrentAccount(model);
				TaskRunner.getInstance().execute(this, 0, model);
			} else {
				TaskRunner.getInstance().execute(this, 1, accountModel);
			}

		} else {
			// Any status other than 200 shows the raw body.
			showToasLen(body);
		}
	}

	@Override
	public void onError(Throwable error, String msg, int requestCode) {
		dismissDialog();
		try {
			// The first failure is retried once before the error is shown.
			if (!tokenRetried) {
				tokenRetried = true;
				applyStatusBar();
			} else {
				// After the retry the message is read as JSON and its error_description shown, or
				// an empty string if it is absent; a message that is not JSON falls to the catch,
				// which shows msg or the network-unavailable text.
				JSONObject json = new JSONObject(msg);
				String message = json.optString("error_description", "");
				showToasLen(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToasLen(TextUtils.isEmpty(msg)
					? getString(R.string.netunavaliable) : msg);
		}
	}

	@Override
	public void executeTask(Task task) {
		AccountCache cache = AccountCache.getInstance();
		// Code 0 updates a stored account and code 1 saves a new one; follow-up UI work is posted
		// to the main thread with runOnUiThread.
		int code = task.getCode();
		AccountModel model = (AccountModel) task.getData();
		cache.setExited(false);
		switch (code) {
		case 0:
			ApiClient.updateAccount(model);
			runOnUiThread(new LoginSetTagRunnable(this, cache, model));
			break;
		case 1:
			ApiClient.saveAccount(model);
			runOnUiThread(new LoginAliasRunnable(this, cache, model));
			break;
		}
		// Set for both codes so other screens reload their data after sign-in.
		AppSettings.setOfflineMode(true);
		AppSettings.setApprovalFoldersChanged(true);
		AppSettings.setCalendarChanged(true);
		AppSettings.setUpdateRequired(true);
		AppSettings.setTaskListChanged(true);
		AppSettings.setTaskFoldersChanged(true);
		// The new-task and clear-task flags drop the login screen from the back stack.
		ActivityNavigator.startActivityWithFlags(LoginActivity.this,
				MainActivity.class, true,
				Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_login;
	}
}
