/*
 * Creates a new approval folder from a typed name. The header finish button checks the trimmed
 * name and posts it with Type "1" as task 1. On Code 200 onSuccess sets RESULT_OK, broadcasts
 * MOVE_FOLDER and finishes, so the calling picker reloads its list. Errors for tasks 1 and 2 close
 * the dialog and show the same failure toast.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.util.JsonUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建申请文件夹
 */
public class ApprovalNewFolderActivity extends ActivityProxy implements
		TaskCallback {
	/**
	 * "文件夹名称"输入框
	 */
	private EditText nameEdit;

	/**
	 * Taken from the "ApprovalIds" extra; empty when the extra is absent.
	 */
	private String approvalIds = "";

	private String placeholderText = "";

	/**
	 * 获取布局
	 */
	@Override
	public int getLayoutId() {
		return R.layout.activity_approval_new_folder;
	}

	/**
	 * 取得意图
	 */
	@Override
	protected void initIntent() {
		super.initIntent();
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("ApprovalIds")) {
				approvalIds = intent.getStringExtra("ApprovalIds");
			}
		}
	}

	@Override
	public void initView() {
		super.initView();
		nameEdit = (EditText) findViewById(R.id.new_folder_name);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int viewId = v.getId();
		switch (viewId) {
		case R.id.head_right_tv: {
			HashMap<String, Object> param = new HashMap<String, Object>();
			// Leading and trailing spaces are removed before the check, so "  Q3  " is sent as
			// "Q3" and a name of only spaces is rejected with a prompt.
			String content = nameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				showToasLen(R.string.folder_name_empty);
				return;
			}
			param.put("Name", content);
			// Type is sent as the string "1", the same value the folder list request passes as
			// typeId.
			param.put("Type", "1");
			ApiClient.sendJson(ApprovalNewFolderActivity.this,
					"https://api.office.example/api/Folders",
					JsonUtils.mapToJson(param),
					ApprovalNewFolderActivity.this,
					1,
					AccountCache.getInstance().getAccessToken());
		}
			break;
		}
	}

	/**
	 * 更新设置title
	 */
	@Override
	public void setHeadText(TextView textView) {
		textView.setText(R.string.new_dir);
	}

	/**
	 * 更新设置rightText
	 */
	@Override
	public void setHeadRight(TextView textView) {
		textView.setVisibility(View.VISIBLE);
		textView.setText(R.string.finish);
		textView.setOnClickListener(this);
	}

	@Override
	public void setHeadRight(ImageView textView) {
		super.setHeadRight(textView);
		textView.setVisibility(View.GONE);
		textView.setImageResource(R.drawable.more);
		textView.setOnClickListener(this);

	}

	/**
	 * 注册
	 */
	@Override
	public void registListener() {
		super.registListener();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 销毁
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 加载/刷新失败
	 */
	@Override
	public void onError(Throwable exception, String text, int type) {
		hideDialog();
		// Both task ids show the same failure message; other ids only close the dialog.
		if (type == 1) {
			showToasLen(R.string.add_department_error);
		}
		if (type == 2) {
			showToasLen(R.string.add_department_error);
		}
	}

	/**
	 * 加载开始
	 */
	@Override
	public void onStart(String url, int type) {
		try {
			showDialog(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载成功
	 */
	@Override
	public void onSuccess(int code, String text, int type) {
		hideDialog();
		if (type == 1) {
			JSONObject jsonObj = null;
			try {
				jsonObj = new JSONObject(text);
				String message = jsonObj.optString("Message", "");
				int intcode = jsonObj.optInt("Code", -1);
				if (intcode == 200) {// 成功
					showToasLen(R.string.submit_success);
					// RESULT_OK is set before finish so the caller's onActivityResult sees it and
					// reloads its folder list.
					setResult(RESULT_OK);
					Intent intent = new Intent("MOVE_FOLDER");
					sendBroadcast(intent);
					finish();

					if (!TextUtils.isEmpty(approvalIds)) {

					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (type == 2) {
			try {
				JSONObject jsonObj = new JSONObject(text);
				String message = jsonObj.optString("Message", "");
				int intcode = jsonObj.optInt("Code", -1);
				// On Code 200 the server message is shown and RESULT_OK returned; any other code
				// shows the message and keeps the screen open, and parse failures are dropped
				// silently.
				if (intcode == 200) {
					showToasLen(message);
					setResult(RESULT_OK, null);
					finish();
				} else {
					showToasLen(message);
				}
			} catch (Exception e) {
			}
		}
	}

}
