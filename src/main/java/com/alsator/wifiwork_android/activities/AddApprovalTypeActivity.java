/*
 * Creates an approval type from a name and a template entered by the user. The submit button's
 * AddApprovalTypeClickListener leads to submitApprovalType, which checks both fields and posts
 * them with the cached access token. onSuccess closes the screen when the server confirms;
 * otherwise it shows a toast.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddApprovalTypeActivity extends ActivityProxy implements TaskCallback {

	protected EditText approvalTypeNameEdit;
	protected EditText templateEdit;
	protected int actionType;
	protected Button submitButton;

	protected void initIntent() {
		super.initIntent();

		Intent intent = getIntent();
		if (intent != null) {
			// The extra is read only when the key is present, so actionType stays at its default
			// of 0 otherwise.
			if (intent.hasExtra("Action_Type"))
				actionType = intent.getIntExtra("Action_Type", -1);
		}
	}

	protected void inflateView() {
		super.inflateView();
	}

	public void initView() {
		super.initView();

		approvalTypeNameEdit = (EditText) findViewById(R.id.et_approvaltype_name);
		templateEdit = (EditText) findViewById(R.id.et_approval_template);
		submitButton = (Button) findViewById(R.id.bt_add_approvaltype);
	}

	// 设置布局layout
	public int getLayoutId() {
		return R.layout.activity_add_approvaltype;
	}

	public void registListener() {
		super.registListener();

		submitButton.setOnClickListener(new AddApprovalTypeClickListener(this));
	}

	// Head.
	@Override
	public void setHeadText(TextView headTextView) {
		super.setHeadText(headTextView);
		headTextView.setText(R.string.create_Tempalte);
	}



	public void onStart(String message, int requestCode) {
		// The dialog is shown for any request code; the only request sent from here uses code 0.
		showDialog(getString(R.string.save_data));

	}

	public void onSuccess(int statusCode, String responseBody, int requestCode) {
		hideDialog();

		if (statusCode == 200) {
			try {
				JSONObject object = new JSONObject(responseBody);

				String message = object.optString("Message", "");

				int code = object.optInt("Code", -1);

				// Both the HTTP status and the body's Code must be 200 to close the screen; a 200
				// status with any other Code shows the server Message, which may be empty.
				if (code == 200) {
					showToasLen(R.string.submit_success);
					finish();
				} else {
					showToasLen(message);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			showToasLen(responseBody);
		}

	}

	public void onError(Throwable error, String message, int requestCode) {
		dismissDialog();
		showToasLen(message);

	}

	void submitApprovalType() {

		String approvalTypeName = approvalTypeNameEdit.getText().toString();
		String teamplate = templateEdit.getText().toString();

		// The name is checked before the template, so with both empty only the name toast appears
		// and nothing is sent.
		if (TextUtils.isEmpty(approvalTypeName)) {
			showToasLen(R.string.approvalType_name_no_null);
			return;
		}
		if (TextUtils.isEmpty(teamplate)) {
			showToasLen(R.string.approvalType_template_no_null);
			return;
		}
		HashMap params = new HashMap();

		// The lowercase name key and the capitalised Template key are sent exactly as written.
		params.put("name", approvalTypeName);
		params.put("Template", teamplate);

		ApiClient.sendFormWithAuth(this, "https://api2.office-service.example/api/ApprovalTypes/saveApprovalType", params, this, 0,
				AccountCache
						.getInstance()
						.getAccessToken());// 发送消息
	}

}
