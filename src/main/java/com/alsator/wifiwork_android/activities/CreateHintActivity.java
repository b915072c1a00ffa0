/*
 * Lets the user write a task reminder and save it on the server. initIntent reads an optional task
 * id and reminder id. Tapping the header Publish text makes applyStatusBar build a JSON body from
 * the trimmed content, the task id and the current time, and isNew chooses between sendJson to the
 * collection URL and sendJsonPost to a URL ending in the reminder id. The activity is its own
 * TaskCallback. On a reply Code of 200 it parses ReturnData into a HintModel, returns it as a
 * RESULT_OK extra keyed by the class's simple name and finishes.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.HintModel;
import com.alsator.wifiwork_android.util.DateUtil;
import com.alsator.wifiwork_android.util.JsonUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateHintActivity extends ActivityProxy implements TaskCallback {

	/**
	 * 任务id
	 */
	private long taskId = -1;
	/**
	 * 提醒内容控件
	 */
	protected EditText contentEdit;
	/**
	 * 提醒id，修改时使用
	 */
	private long reminderId;

	@Override
	protected void initIntent() {
		super.initIntent();
		Intent intent=getIntent();
        if(intent!=null){
        	if (intent.hasExtra("taskId")) {
        		// Without this extra taskId keeps -1, and -1 makes applyStatusBar leave TaskId out
        		// of the body.
        		taskId = intent.getLongExtra("taskId", -1);
			}
        	if (intent.hasExtra("id")) {
        		// Without an id extra reminderId stays 0.
        		reminderId = intent.getLongExtra("id",-1);
			}
        }
	}

	@Override
	protected void inflateView() {
		super.inflateView();
	}

	@Override
	public void initView() {
		super.initView();
		contentEdit = (EditText)findViewById(R.id.hint_content);
	}

	@Override
	public void registListener() {
		super.registListener();
	}

	@Override
	public void setHeadLeft(ImageView leftView) {
		super.setHeadLeft(leftView);
	}

	@Override
	public void setHeadRight(ImageView rightView) {
		super.setHeadRight(rightView);
		rightView.setVisibility(View.GONE);
	}

	@Override
	public void setHeadRight(TextView rightTextView) {
		super.setHeadRight(rightTextView);
		rightTextView.setText(R.string.publish);
		rightTextView.setOnClickListener(this);
	}

	@Override
	public void setHeadText(TextView headText) {
		super.setHeadText(headText);
		headText.setText(R.string.create_hint);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_create_hint;
	}

	private void applyStatusBar(){
        String content = contentEdit.getText().toString().trim();
        if(TextUtils.isEmpty(content)){
        	showToasLen(R.string.hint_content_no_empty);
        }else{
        	HashMap<String, Object> map = new HashMap<String, Object>();
        	// The long id is narrowed to int for the body; 42 stays 42, but a value above
        	// Integer.MAX_VALUE would wrap around.
        	if (taskId!=-1) {
				map.put("TaskId", (int)taskId);
			}
        	map.put("Contents", content);
        	// RemindTime is the moment of publishing, taken from DateUtil, not a time chosen by
        	// the user.
        	map.put("RemindTime", DateUtil.getNowString());
        	// isNew returns true here, so this screen creates a reminder; a subclass returning
        	// false sends the body to the URL ending in reminderId instead.
        	if (isNew()) {
        		String flow = "https://api.workhub.example/api/TaskReminders";
				ApiClient.sendJson(this, flow, JsonUtils.mapToJson(map), this, 0, AccountCache.getInstance().getAccessToken());
			}else{
				String flow = "https://api.workhub.example/api/TaskReminders/"+reminderId;
				ApiClient.sendJsonPost(this, flow, JsonUtils.mapToJson(map), this, 0, AccountCache.getInstance().getAccessToken());
			}
        }
	}
	
	protected boolean isNew(){
		return true;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_right_tv:

			applyStatusBar();
			break;

		}
	}

	@Override
	public void setSearchIV(ImageView button) {
		super.setSearchIV(button);
		button.setVisibility(View.GONE);
	}

	@Override
	public void setSearchET(EditText editText) {
		super.setSearchET(editText);
		editText.setVisibility(View.GONE);
	}

	@Override
	public void onStart(String interval, int what) {
		// Shown for every request without checking what, since every send on this screen uses code
		// 0.
		showDialog(getString(R.string.creating_hint));
	}

	@Override
	public void onSuccess(int code, String ret, int what) {
		dismissDialog();
		try {
			JSONObject jsonObject = new JSONObject(ret);
			
			String message = jsonObject.optString("Message","");
			// The server's Message is shown as is, even when empty.
			showToasLen(message);
			int resultCode = jsonObject.optInt("Code",-1);
			if(resultCode==200){
				Intent intent = new Intent();
				// getString throws JSONException when ReturnData is missing; the catch below then
				// leaves the screen open without setting a result.
				intent.putExtra(HintModel.class.getSimpleName(),HintModel.getHintModel(jsonObject.getString("ReturnData")));
				setResult(RESULT_OK, intent);
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Throwable error, String msg, int what) {
		// Only the dialog is closed here; the typed content stays for another attempt.
		dismissDialog();
	}
}
