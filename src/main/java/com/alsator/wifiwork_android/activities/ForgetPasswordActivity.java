/*
 * Password reset screen: the user enters a user name and an email, and the confirm button posts
 * them as JSON to the ForgetPassword endpoint. The activity is its own TaskCallback, so the reply
 * returns to onSuccess. onSuccess parses the Code, Message and Obj fields. On success it shows a
 * hint and opens AccountManageActivity; otherwise it shows the server's message.
 */
package com.alsator.wifiwork_android.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends ActivityProxy implements
		TaskCallback {
	/*-- user name --*/
	private EditText userNameEt;
	/*-- email --*/
	private EditText emailEt;
    private EditText phoneEt;
	/*-- sure --*/
	private Button sureButton;

	private boolean isCounting = false;

	private int countdownSeconds = 60;

	/*-- reset password --*/
	private void resetPassword() {
		// Both fields are trimmed, so input made only of spaces counts as empty and no request is
		// sent.
		String userName = userNameEt.getText().toString().trim();
		String email = emailEt.getText().toString().trim();
		if (userName.equals("") || email.equals("")) {
			Toast.makeText(this, getText(R.string.notemptys),
					Toast.LENGTH_SHORT).show();
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("UserName", userName);
			params.put("Email", email);
			// No access token is passed, and onSuccess does not check request code 0.
			ApiClient.sendJson(this,
                    "https://api2.officeapp.example/api/Account/ForgetPassword",
                    JsonUtils.mapToJson(params), this, 0,
					null);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_forget_password;
	}

	@Override
	public void initView() {
		super.initView();
		userNameEt = (EditText) findViewById(R.id.pe_et);
		emailEt = (EditText) findViewById(R.id.pe_email);
		phoneEt = (EditText) findViewById(R.id.pe_phone);
		sureButton = (Button) findViewById(R.id.sure_btn);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only sure_btn starts the reset; registListener connects that button to this activity.
		switch (v.getId()) {
		case R.id.sure_btn:
			resetPassword();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		try {
			// Any exception thrown while the base class tears down is printed and swallowed, so
			// onDestroy never throws.
			super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Throwable error, String msg, int requestCode) {
		// Failures are only logged; the user sees no message.
		Log.e("ForgetPasswordActivity", msg);
	}

	@Override
	public void onStart(String initMsg, int requestCode) {

	}

	@Override
	public void onSuccess(int statusCode, String retMsg, int requestCode) {
		try {
			JSONObject jsonObject = new JSONObject(retMsg);
			String message = jsonObject.optString("Message", "");
			int code = jsonObject.optInt("Code", -1);
			// Success needs both Code 200 and Obj equal to "Success". Every other case shows the
			// server's Message, which is empty when the field is missing.
			if (code == 200)
			{
                if ("Success".equals(jsonObject.optString("Obj", ""))) {
                    Toast.makeText(getApplicationContext(), getText(R.string.resethint), Toast.LENGTH_SHORT).show();
                    ActivityNavigator.startActivity(this, AccountManageActivity.class);
                } else
                    showToasLen(message);
			} else {
				showToasLen(message);
			}
		} catch (JSONException e) {
			// A reply that is not valid JSON is only printed, and the user sees nothing.
			e.printStackTrace();
		}
	}

	@Override
	public void registListener() {
		super.registListener();
		findViewById(R.id.sure_btn).setOnClickListener(this);
	}

	@Override
	public void setHeadText(TextView tv) {
		super.setHeadText(tv);
		tv.setText(R.string.forget_pwd);
	}
}
