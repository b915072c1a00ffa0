/*
 * Creates a folder from a typed name by posting its Name and Type, using request code 1. When Code
 * is 200 it shows a toast, returns RESULT_OK, sets the task-folders-changed flag in AppSettings
 * and finishes, so the calling screen can reload. onSuccess and onError also have branches for
 * request code 2, with the same success and error handling.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.settings.AppSettings;
import com.alsator.wifiwork_android.util.JsonUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EventNewFolderActivity extends ActivityProxy implements TaskCallback{

	
	private EditText nameEdit;
	private String eventIds = "";//点击的事件的id
	private String emptyText = "";
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_approval_new_folder;
	}

	@Override
	protected void initIntent() {
		super.initIntent();
		Intent intent = getIntent();
		if(intent != null){
			if(intent.hasExtra("EventIds"))
				eventIds = intent.getStringExtra("EventIds");
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}


	@Override
	public void initView() {
		super.initView();
		nameEdit = (EditText) findViewById(R.id.new_folder_name);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_right_tv:
			HashMap<String, Object> map = new HashMap<String,Object>();
			
			// Trimming makes a blank name count as empty, so it is rejected before any request is
			// sent.
			String name = nameEdit.getText().toString().trim();
			if(TextUtils.isEmpty(name)){
				showToasLen(R.string.folder_name_empty);
				return;
			}
		
			map.put("Name", name);
			map.put("Type", "2");//事件
			// Request code 1 selects the matching branches in onSuccess and onError.
			ApiClient.sendJson(this, "https://api2.teamdesk.example/api/Folders", JsonUtils.mapToJson(map), this, 1, AccountCache.getInstance().getAccessToken());
			break;
		default:
			break;
		}
	}

	
	
	@Override
	public void registListener() {
		super.registListener();
	}
	
	@Override
	public void setHeadRight(TextView rightTV) {
		rightTV.setVisibility(View.VISIBLE);
		rightTV.setText(R.string.finish);
		rightTV.setOnClickListener(this);
	}
	
	
	
	@Override
	public void setHeadRight(ImageView rightIV) {
		super.setHeadRight(rightIV);
		rightIV.setVisibility(View.GONE);
		rightIV.setImageResource(R.drawable.more);
		rightIV.setOnClickListener(this);
	}
	
	@Override
	public void setHeadText(TextView headTV) {
		headTV.setText(R.string.new_dir);
	}

	@Override
	public void onSuccess(int t, String result, int requestCode) {
		hideDialog();
		if(requestCode == 1){
			try {
				JSONObject jo = new JSONObject(result);
				String message = jo.optString("Message", "");
				int code = jo.optInt("Code", -1);
				// A non-200 Code in this branch shows no toast and keeps the screen open.
				if(code == 200){
					showToasLen(R.string.submit_success);
					// The result is set before finish so that the caller receives RESULT_OK.
					setResult(RESULT_OK);
					AppSettings.setTaskFoldersChanged(true);
					finish();
					if(TextUtils.isEmpty(eventIds)){
						
					}else{
						
					}
					
				}	
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(requestCode == 2){
			try {
				JSONObject jo = new JSONObject(result);
				String message = jo.optString("Message", "");
				int code = jo.optInt("Code", -1);
				if(code == 200){
					showToasLen(message);
					setResult(RESULT_OK, null);
					
					finish();
					
				}	
				else
					showToasLen(message);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onError(Throwable t, String result, int requestCode) {
		hideDialog();
		// Both known request codes show the same error toast; other codes show nothing.
		if(requestCode == 1){
			showToasLen(R.string.add_department_error);
		}else if(requestCode == 2){
			showToasLen(R.string.add_department_error);
		}
	}

	@Override
	public void onStart(String result, int requestCode) {
		// Any exception thrown while showing the dialog is logged, and the request continues.
		try {
			showDialog(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
