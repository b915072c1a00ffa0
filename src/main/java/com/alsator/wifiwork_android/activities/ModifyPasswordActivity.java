/*
 * Reuses the password reset form from ResetPasswordActivity and adds an old-password field,
 * inflated from a ViewStub. It supplies the change-password endpoint, the current token and the
 * cached password. onClick only passes the confirm button to the parent when the typed old
 * password matches the cached one. When the parent finishes, endHandler queues executeTask, which
 * saves the new password to the cached account, persists it and closes the screen.
 */
package com.alsator.wifiwork_android.activities;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.Task;
import com.alsator.wifiwork_android.TaskHandler;
import com.alsator.wifiwork_android.TaskRunner;
import com.alsator.wifiwork_android.http.ApiClient;

/** 修改密码 */
public class ModifyPasswordActivity extends ResetPasswordActivity implements
		TaskHandler {
	private EditText oldPasswordEdit;

	@Override
	protected void endHandler() {
		TaskRunner.getInstance().execute(this, 0, null);
	}

	@Override
	public void executeTask(Task task) {
		// The new password is read from the tag held by the confirm field, not from its visible
		// text, so that tag must be set before endHandler runs.
		AccountCache.getInstance().getCurrentAccount().setPassword(findViewById(R.id.new_sure_et).getTag().toString());
		ApiClient.updateAccount(AccountCache.getInstance().getCurrentAccount());
		finish();
	}

	@Override
	protected String getOldPwd() {
		return AccountCache.getInstance().getCurrentAccount().getPassword();
	}

	@Override
	protected String getToken() {
		return AccountCache.getInstance().getCurrentAccount().getAccess_token();
	}

	@Override
	protected String getURL() {
		return "https://api2.officelink.example/api/Account/ChangePassword";
	}

	@Override
	public void initView() {
		super.initView();
		ViewStub vs = (ViewStub) findViewById(R.id.old_vs);
		oldPasswordEdit = (EditText) vs.inflate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure_btn:

			String oldPwd = oldPasswordEdit.getText().toString();
			// The typed value is kept as the field's tag before the comparison. TextUtils.equals
			// treats two nulls as equal and a null against text as unequal.
			oldPasswordEdit.setTag(oldPwd);
			if (TextUtils.equals(oldPwd, AccountCache.getInstance().getCurrentAccount()
					.getPassword())) {
				super.onClick(v);
			} else {
				showToasLen(R.string.old_error);
			}

			break;

		default:
			super.onClick(v);
			break;
		}
	}

}
