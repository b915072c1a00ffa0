/*
 * Collects a written evaluation and a star rating for one task and posts them as JSON, sending the
 * account's access token with the request. The task id and its display name come from the
 * launching intent. The header's right text view is the publish button, and its click runs
 * submitEvaluate through onClick. The TaskCallback methods show a progress dialog while the
 * request runs and toast the server's message. The screen closes only when the response's Code is
 * 200.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.util.DateUtil;
import com.alsator.wifiwork_android.util.JsonUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateActivity extends ActivityProxy implements TaskCallback{

	private RatingBar rating;
	private EditText content;
	/**
	 * Stays 0 when the intent has no "taskId" extra, because getLongExtra is only called after
	 * hasExtra confirms the key.
	 */
	private long taskId;
	private TextView taskName;
	@Override
	public int getLayoutId() {
		return R.layout.activity_evalute;
	}

	@Override
	protected void initIntent() {
		super.initIntent();
		Intent intent = getIntent();
		if(intent != null){
			if(intent.hasExtra("taskId"))
				taskId = intent.getLongExtra("taskId", -1);
			if(intent.hasExtra("name"))
				taskName.setText(intent.getStringExtra("name"));
		}
	}

	@Override
	protected void inflateView() {
		super.inflateView();
	}

	@Override
	public void initView() {
		super.initView();
		content = (EditText) findViewById(R.id.evalute_content);
		rating = (RatingBar) findViewById(R.id.rank);
		taskName = (TextView) findViewById(R.id.task_name);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_right_tv:
			submitEvaluate();
			break;
		default:
			break;
		}
	}
	
	private void submitEvaluate(){
		// Trimming makes whitespace-only input count as empty, so it is rejected with a toast and
		// no request is sent.
		String conStr = content.getText().toString().trim();
		if(TextUtils.isEmpty(conStr)){
			showToasLen(R.string.evaluate_content_no_empty);
			return;
		}
		
		HashMap<String,Object> map = new HashMap<String,Object>();
		// The long id is narrowed to int, so any id above 2147483647 wraps around.
		map.put("TaskId", (int)taskId);
		map.put("Contents", conStr);
		// getRating returns a float and the cast truncates it, so a rating of 3.5 is sent as 3.
		map.put("Rate", (int)rating.getRating());
		map.put("CreateTime", DateUtil.getNowString());
		// Request code 0 is passed, but none of the callbacks below look at the request code.
		ApiClient.sendJson(this, "https://api2.teamdesk.example/api/TaskEvaluates", JsonUtils.mapToJson(map), this, 0, AccountCache.getInstance().getAccessToken());
	}

	@Override
	public void registListener() {
		super.registListener();
	}
	
	@Override
	public void setHeadRight(ImageView rightIV) {
		super.setHeadRight(rightIV);
		rightIV.setVisibility(View.GONE);
	}
	
	@Override
	public void setHeadRight(TextView rightTV) {
		super.setHeadRight(rightTV);
		rightTV.setText(R.string.publish);
		// Registering this activity makes a tap on the publish text reach onClick's head_right_tv
		// case.
		rightTV.setOnClickListener(this);
	}
	
	@Override
	public void setHeadText(TextView headTV) {
		super.setHeadText(headTV);
		headTV.setText(R.string.evalute);
	}
	
	@Override
	public void setHeadLeft(ImageView leftIV) {
		super.setHeadLeft(leftIV);
	}
	
	@Override
	public void setSearchET(EditText searchET) {
		super.setSearchET(searchET);
		searchET.setVisibility(View.GONE);
	}
	
	@Override
	public void setSearchIV(ImageView searchIV) {
		super.setSearchIV(searchIV);
		searchIV.setVisibility(View.GONE);
	}

	@Override
	public void onSuccess(int t, String result, int requestCode) {
		dismissDialog();
		try {
			JSONObject jo = new JSONObject(result);
			String message = jo.optString("Message", "");
			showToasLen(message);
			int code = jo.optInt("Code", -1);
			
			if(code == 200)
				finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Throwable t, String result, int requestCode) {
		dismissDialog();
		// On failure the raw result string is shown to the user as a toast.
		showToasLen(result);
	}

	@Override
	public void onStart(String result, int requestCode) {
		// Shows the dialog before the request goes out. Both onSuccess and onError dismiss it.
		showDialog(getString(R.string.creating_evaluate));
	}
}
