/*
 * Shows one secretary's details and lets the user change the pre-check permission and the check
 * start and end times. The secretary ID arrives as an intent extra and triggers a GET with request
 * code 0; onSuccess parses the reply into secretaryModel and fillView puts it on screen. Tapping
 * either date opens DateTimeActivity, whose result comes back through onActivityResult, and the
 * tap also reveals the header save button. Saving posts the stored identity fields plus the
 * current toggle and date texts with request code 1. Both requests report back through the
 * TaskCallback methods, which tell them apart by request code.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.SecretaryManagerInfoModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.ImageLoader;
import com.alsator.wifiwork_android.util.ImageSize;
import com.alsator.wifiwork_android.util.JsonUtils;
import com.alsator.wifiwork_android.util.UiUtils;
import com.alsator.wifiwork_android.view.SwitchButton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 秘书详情Activity
 * 
 */
public class SecretaryDetailActivity extends ActivityProxy implements View.OnClickListener,TaskCallback{
	/**秘书ID*/
    private String secretaryId="";
    /**
     * Avatar edge length in pixels, 96dp converted in initView; fillView requests the image at
     * this square size.
     */
    private int iconSize;
	private TextView secretaryNameView,phoneView,startDateView,endDateView;
	/**保存按钮*/
	TextView headRightView;
	/**是否允许签到*/
	private SwitchButton checkToggle;
	private ImageView iconView;
	/**
	 * Last successfully loaded secretary; it stays null until the code-0 reply parses, and
	 * submitEdit does nothing while it is null.
	 */
	private SecretaryManagerInfoModel secretaryModel;
	@Override
	public int getLayoutId() {
		return R.layout.activity_secretary_detail;
	}

	@Override
	protected void initIntent() {
		super.initIntent();
		Intent intent=getIntent();
		if(intent!=null){
			// The detail request is only sent when an ID is present; without one the screen stays
			// empty, secretaryModel stays null and saving has no effect.
			if(intent.hasExtra("SecretaryId")){
				secretaryId=intent.getStringExtra("SecretaryId");
				requestDate(secretaryId);
			}
		}
	}

	@Override
	public void initView() {
		super.initView();
		iconSize=UiUtils.dpToPx(this, 96.0F);
		
		secretaryNameView=(TextView)findViewById(R.id.secretary_detail_name);
		phoneView=(TextView)findViewById(R.id.secretary_detail_phone);
		checkToggle=(SwitchButton)findViewById(R.id.secretary_detail_toggle_btn);
		startDateView=(TextView)findViewById(R.id.secretary_detail_start_date);
		endDateView=(TextView)findViewById(R.id.secretary_detail_end_date);
		endDateView.setOnClickListener(this);
		startDateView.setOnClickListener(this);
		iconView=(ImageView)findViewById(R.id.secretary_detail_icon);
		
		checkToggle.setOnCheckedChangeListener(new ShowOnCheckedListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 99 comes from the end-date tap and 100 from the start-date tap; the picked
		// value is written straight into the text view, which is where submitEdit later reads it.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case 99:
				if(data!=null&&data.hasExtra("datetimeresult")){
					String dateStr=data.getStringExtra("datetimeresult");
					endDateView.setText(dateStr);
				}
				break;
			case 100:
				if(data!=null&&data.hasExtra("datetimeresult")){
					String dateStr=data.getStringExtra("datetimeresult");
					startDateView.setText(dateStr);
				}
				break;

			default:
				break;
			}
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		HashMap<String, Object> map=null;
		switch (v.getId()) {
		case R.id.head_right_tv:
			submitEdit();
			break;
		case R.id.secretary_detail_start_date:
			// Editing a date is what makes the save button appear; headRightView is assigned in
			// setHeadRight, so the header must have been built before a date is tapped.
			headRightView.setVisibility(View.VISIBLE);
			map=new HashMap<String, Object>();
			map.put("starttime", startDateView.getText().toString());
			map.put("endtime", endDateView.getText().toString());
			map.put("ts", "1");
			ActivityNavigator.startActivityWithExtrasForResult(this, 
					DateTimeActivity.class, map, 100);
			break;
		case R.id.secretary_detail_end_date:
			headRightView.setVisibility(View.VISIBLE);
			map=new HashMap<String, Object>();
			map.put("starttime", startDateView.getText().toString());
			map.put("endtime", endDateView.getText().toString());
			map.put("isStart", false);
			ActivityNavigator.startActivityWithExtrasForResult(this, 
					DateTimeActivity.class, map, 99);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * The progress dialog is shown here rather than in onStart, which is empty; onSuccess and
	 * onError dismiss it. Request code 0 routes the reply to the parsing branch in onSuccess.
	 */
	public void requestDate(String secretaryId) {
		showDialog(null);

		ApiClient.sendGet(this,  "https://api2.teamdesk.example/api/Secretary/getSecretaryInfo?id="+secretaryId,
				this, 0,AccountCache
				.getInstance().getAccessToken());

	}

	/**
	 * 提交修改
	 */
	private void submitEdit() {
		// Identity fields come from the loaded model unchanged; only the toggle and the two date
		// texts reflect user edits. Dates are sent in the trimmed form fillView shows, such as
		// yyyy-MM-dd 09:30.
		if (secretaryModel != null) {
			HashMap<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("Id", secretaryModel.mId);
			paramMap.put("SecretaryId", secretaryModel.mSecretaryId);
			paramMap.put("PhoneNumber", secretaryModel.mPhoneNumber);
			paramMap.put("SecretaryName", secretaryModel.mSecretaryName);
			paramMap.put("CreateBy", secretaryModel.mCreateBy);

			paramMap.put("CanPreCheck", checkToggle.isChecked() ? "true"
					: "false");
			paramMap.put("CheckStartTime", startDateView.getText().toString());
			paramMap.put("CheckEndTime", endDateView.getText().toString());
			ApiClient
					.sendFormWithAuth(this,  "https://api2.teamdesk.example/api/Secretary/editSecretary",
							paramMap, this, 1,
							AccountCache.getInstance().getAccessToken());
		}
	}
	private void fillView(SecretaryManagerInfoModel model){
		secretaryNameView.setText(model.mSecretaryName);
		phoneView.setText(model.mPhoneNumber);
		
		String startDateStr=model.mCheckStartTime;
		String endDateStr=model.mCheckEndTime;
		// Turns the server time into display form: yyyy-MM-ddT09:30:00 becomes yyyy-MM-dd
		// 09:30:00, then cutting at the last colon gives yyyy-MM-dd 09:30. An empty string has no
		// colon and stays empty.
		startDateStr=startDateStr.replaceAll("T", " ");
		int index=startDateStr.lastIndexOf(":");
		if(index>=0){
			startDateStr=startDateStr.substring(0, index);
		}
		endDateStr=endDateStr.replaceAll("T", " ");
		index=endDateStr.lastIndexOf(":");
		if(index>=0){
			endDateStr=endDateStr.substring(0, index);
		}
		checkToggle.setChecked(model.mCanPreCheck);
		startDateView.setText(startDateStr);
		endDateView.setText(endDateStr);
		// The small default avatar is used both while loading and on failure.
		String iconUrl=JsonUtils.getThumbnailUrl(model.UserProfile);
		ImageLoader loader = ImageLoader.getInstance();
		loader.display(iconUrl, iconView, new ImageSize(iconSize, iconSize),
				R.drawable.avatar_default_small, R.drawable.avatar_default_small);
	}
	@Override
	public void onError(Throwable error, String msg, int requestCode) {
		// Dismissal is wrapped so that a failure while closing the dialog cannot stop the error
		// toast.
		try {
			dismissDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		showToasLen(msg);
	}

	@Override
	public void onStart(String msg, int requestCode) {

	}

	@Override
	public void onSuccess(int statusCode, String jsonStr, int requestCode) {

		try {
			dismissDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Code 1 is the save reply: a JSON Code of 200 means success, and anything else, including
		// a missing Code read as -1, shows the server Message.
		if (requestCode == 1) {
			try {
				JSONObject json = new JSONObject(jsonStr);
				int code = json.optInt("Code", -1);
				if (code != 200) {
					showToasLen(json.optString("Message", ""));
				} else {
					showToasLen(R.string.submit_success);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (requestCode == 0) {
			// Code 0 is the detail reply; the model is only stored and shown when Code is 200 and
			// Obj is non-empty. Missing fields default to empty strings or false, so fillView
			// never receives null times.
			SecretaryManagerInfoModel infoModel=new SecretaryManagerInfoModel();
			try {
				JSONObject json = new JSONObject(jsonStr);
				int code = json.optInt("Code", -1);
				if (code != 200) {
					showToasLen(json.optString("Message", ""));
				} else {
					String dataStr = json.optString("Obj", "");
					if (!TextUtils.isEmpty(dataStr)) {
						JSONObject json2 = new JSONObject(dataStr);
						infoModel.mId=json2.optString("Id", "");
						if(TextUtils.isEmpty(infoModel.mId)){
							infoModel.mId=json2.optString("Id", "");
						}
						infoModel.mSecretaryId=json2.optString("SecretaryId", "");
						infoModel.mSecretaryName=json2.optString("SecretaryName", "");
						infoModel.mPhoneNumber=json2.optString("PhoneNumber", "");
						infoModel.mCreateBy=json2.optString("CreateBy", "");
						infoModel.UserProfile=json2.optString("UserProfile", "");
						infoModel.mCanPreCheck=json2.optBoolean("CanPreCheck", false);
						String startTimeStr=json2.optString("CheckStartTime", "");
						// Drops fractional seconds at the first dot, so T09:30:00.123 becomes
						// T09:30:00 before fillView trims it further.
						if(startTimeStr.contains(".")){
							int index=startTimeStr.indexOf(".");
							startTimeStr=startTimeStr.substring(0,index);
							
						}
						infoModel.mCheckStartTime=startTimeStr;
						String endTimeStr=json2.optString("CheckEndTime", "");
						if(endTimeStr.contains(".")){
							int index=endTimeStr.indexOf(".");
							endTimeStr=endTimeStr.substring(0,index);
							
						}
						infoModel.mCheckEndTime=endTimeStr;
						secretaryModel=infoModel;
						fillView(infoModel);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void setHeadText(TextView head) {
		super.setHeadText(head);
		head.setText(R.string.secretary_detail);
	}
	
	@Override
	public void setHeadRight(TextView right) {
		super.setHeadRight(right);
		right.setText(getString(R.string.save));
		// The save button starts hidden and is only shown by a date tap in onClick, which is why
		// this reference is kept.
		right.setVisibility(View.GONE);
		right.setOnClickListener(this);
		headRightView=right;
	}
	@Override
	public void setSearchIV(ImageView searchBtn) {
		super.setSearchIV(searchBtn);
		searchBtn.setVisibility(View.GONE);
	}
	
	@Override
	public void setHeadRight(ImageView right) {
		super.setHeadRight(right);
		right.setVisibility(View.GONE);
	}
	
}
