/*
 * Lists the evaluations of one task, fetched by a GET keyed by the intent's "taskId", and reloads
 * the list on pull-to-refresh. It also reloads when an activity started with request code 100
 * returns RESULT_OK. Responses arrive through TaskCallback: request code -1 marks a list load, and
 * any other code is taken as the adapter position of an item to remove once the server reports
 * success. Item clicks, the context menu and refresh are handled by separate listener classes that
 * receive this activity.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.EvaluateListAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.EvaluteModel;
import com.alsator.wifiwork_android.view.XListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluteListActivity extends ActivityProxy implements TaskCallback{

	private XListView listView;
	private long taskId;
	/**
	 * Built once, when the activity is constructed, and attached to the list in initView.
	 */
	private final View.OnCreateContextMenuListener contextMenuListener =
			new EvaluteContextMenuListener(this);
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_evalute_list;
	}

	@Override
	protected void initIntent() {
		super.initIntent();
		Intent intent = getIntent();
		if(intent != null){
			if(intent.hasExtra("taskId")){
				taskId = intent.getLongExtra("taskId", -1);
				// The first load starts here, so without the extra no initial request is made.
				loadEvaluates();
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
		listView = (XListView) findViewById(R.id.evalute_listview);
		// Only pull-to-refresh is enabled; the list has no paging.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new EvaluteRefreshListener(this));
		listView.setEmptyView(findViewById(R.id.empty));
		listView.setOnItemClickListener(new EvaluteItemClickListener(this));
		listView.setOnCreateContextMenuListener(contextMenuListener);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	/**
	 * Stays null until the first successful list load creates it.
	 */
	EvaluateListAdapter adapter;
	final void loadEvaluates(){
		// For example, taskId 42 gives a URL ending in "?taskId=42".
		String url = "https://api2.teamdesk.example/api/TaskEvaluates" + "?taskId=" + taskId;
		// Request code -1 tells onSuccess that this response is a full list load.
		ApiClient.sendGet(this, url, this, -1, AccountCache.getInstance().getAccessToken());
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
		rightTV.setVisibility(View.GONE);
	}
	
	@Override
	public void setHeadText(TextView headTV) {
		super.setHeadText(headTV);
		headTV.setText(R.string.evalute_title);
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Responses other than RESULT_OK are ignored. Only request code 100 triggers a reload.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 100:
				loadEvaluates();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onSuccess(int t, String result, int requestCode) {
		dismissDialog();
		// Stops the refresh spinner before any branch, so it also stops on a non-200 status.
		listView.onRefreshComplete();
		// t is the HTTP status. Any other status shows the raw result as a toast.
		if(t == 200){
			if(requestCode == -1){
				try {
					JSONObject jo = new JSONObject(result);
					String message = jo.optString("Message", "");
					showToasLen(message);
					int code = jo.optInt("Code", -1);
					if(code == 200){
						List<EvaluteModel> models = 
								EvaluteModel.getEvaluteModels(jo.optString("ReturnData", ""));
						
						// The first load creates the adapter and attaches it to the list. Later
						// loads clear it and refill it in place, so the same adapter stays
						// attached.
						if(adapter == null){
							adapter = new EvaluateListAdapter(this, models);
							listView.setAdapter(adapter);
						}else{
							adapter.clearItems();
							adapter.appendItems(models);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				try {
					JSONObject jo = new JSONObject(result);
					String message = jo.optString("Message", "");
					showToasLen(message);
					int code = jo.optInt("Code", -1);
					if(code == 200){
						// The request code is used as an adapter position, so code 3 removes the
						// fourth item. An adapter must already exist from an earlier list load.
						adapter.removeItem(requestCode);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}
		else{
			showToasLen(result);
		}
	}

	@Override
	public void onError(Throwable t, String result, int requestCode) {
		dismissDialog();
		listView.onRefreshComplete();
	}

	@Override
	public void onStart(String result, int requestCode) {
		showDialog(getString(R.string.get_contact));
	}

}
