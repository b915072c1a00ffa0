/*
 * Lists the delay records of one task. initIntent sends the list request with requestCode -1 as
 * soon as a taskId extra is present. It shows the "create delay" header button only for creators,
 * using headRightView, which setHeadRight must have stored earlier. onSuccess treats requestCode
 * -1 as a list load and any other code as an adapter position to remove. The list is reloaded
 * after the create screen returns RESULT_OK for request 100, and whenever a DelayModel is posted
 * on the EventBus, which also refreshes estimatedEndTime.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.adapter.DelayListAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.model.DelayModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.DateUtil;
import com.alsator.wifiwork_android.view.XListView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DelayListActivity extends ActivityProxy implements TaskCallback{
	
	@Override
	protected void initIntent() {
		
		super.initIntent();
		
		Intent intent = getIntent();

		if (intent != null) {
			if (intent.hasExtra("taskId")) {
				// A missing or wrongly typed value gives -1. The request is only sent when the
				// extra exists, so without it the list stays empty.
				taskId = intent.getLongExtra("taskId",-1);
				applyStatusBar();
			}
			if (intent.hasExtra("estimatedEndTime")) {
				estimatedEndTime=intent.getStringExtra("estimatedEndTime");
			}
			if(intent.hasExtra("isCreator")) {
				isCreator=intent.getBooleanExtra("isCreator", false);
			}

            // isCreator defaults to false, so the button stays hidden when the extra is missing.
            if(isCreator){
                headRightView.setText(R.string.create_delay);

                headRightView.setOnClickListener(this);

                headRightView.setVisibility(View.VISIBLE);
            }
            else
            {
                headRightView.setVisibility(View.GONE);
            }
		}
	}

	/**
	 * 延期列表
	 */
	private XListView listView;
	private long taskId;
    private String estimatedEndTime;
	private boolean isCreator;

	/**
	 * 请求任务的延期记录
	 */
	final void applyStatusBar(){
        // requestCode -1 is the marker onSuccess uses to recognise this list load; the access
        // token comes from AccountCache.
        com.alsator.wifiwork_android.http.ApiClient.sendGet(this, "https://api2.service.example/api/TaskDelayHistories?taskId=" + taskId,this,-1, AccountCache.getInstance().getAccessToken());
	}
	
	com.alsator.wifiwork_android.adapter.DelayListAdapter adapter;

	private final View.OnCreateContextMenuListener contextMenuListener = new DelayContextMenuListener(this);

	@Override
	public void setHeadText(TextView view) {
		super.setHeadText(view);
		view.setText(R.string.delay_list);
	}

	@Override
	public void setHeadRight(TextView view) {
		super.setHeadRight(view);
		// Kept so initIntent can set the text, click listener and visibility once isCreator is
		// known.
		headRightView=view;
	}

    private TextView headRightView;

	@Override
	public void setHeadRight(ImageView view) {
		super.setHeadRight(view);
		view.setVisibility(View.GONE);
	}

	@Override
	public void setHeadLeft(ImageView view) {
		super.setHeadLeft(view);
	}

	@Override
	public void setSearchET(EditText et) {
		super.setSearchET(et);
		et.setVisibility(View.GONE);
	}

	@Override
	public void setSearchIV(ImageView view) {
		super.setSearchIV(view);
		view.setVisibility(View.GONE);
	}

	@Override
	public void registListener() {
		super.registListener();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
            case R.id.head_right_tv:
                // Passes taskId and the current estimatedEndTime to the create screen. Request
                // code 100 is matched in onActivityResult to trigger a reload.
                HashMap<String,Object> bundle = new HashMap<String,Object>();
                bundle.put("taskId", taskId);
                bundle.put("estimatedEndTime", estimatedEndTime);
                ActivityNavigator.startActivityWithExtrasForResult(this, TaskDelayActivity.class, bundle, 100);
                break;

			default:
                break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
                case 100:
                    // Reloads the whole list from the server, not just the new entry.
                    applyStatusBar();
                    break;
                default:
                    break;
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_hint_list;
	}

	@Override
	public void initView() {
		super.initView();
		listView = (XListView) findViewById(R.id.hint_listview);
		listView.setPullLoadEnable(false);
		// Only pull-to-load is disabled, so pull-to-refresh stays available; onError and onSuccess
		// call onRefreshComplete to end it.
		listView.setXListViewListener(new DelayRefreshListener(this));
		listView.setOnItemClickListener(new DelayItemClickListener(this));
		// 创建上下文菜单
		listView.setOnCreateContextMenuListener(contextMenuListener);

	}

	@Override
	protected void inflateView() {
		super.inflateView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * The posted model's EndTime becomes the new estimatedEndTime passed on the next create
	 * request, and the list is fetched again.
	 */
	public void onEventMainThread(DelayModel delayModel) {
        estimatedEndTime=DateUtil.formatTime(delayModel.EndTime);
		applyStatusBar();
	}

	@Override
	public void onError(Throwable throwable, String strMsg, int requestCode) {
		// Unlike onStart and onSuccess, the dialog dismissal here is not wrapped in a try block.
		dismissDialog();
		listView.onRefreshComplete();
	}

	@Override
	public void onStart(String url, int requestCode) {
		try {
			showDialog(getString(R.string.get_contact));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(int statusCode, String response, int requestCode) {
		try {
			dismissDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		listView.onRefreshComplete();

		if (statusCode == 200) {

            if(requestCode==-1) {
                try {
                    JSONObject jb = new JSONObject(response);
                    // The server Message is shown on every parseable 200 response, including plain
                    // list loads.
                    showToasLen(jb.optString("Message", ""));
                    if (jb.optInt("Code", -1) == 200) {
                        String s = jb.optString("ReturnData", "");
                        List<DelayModel> events = DelayModel.getDelayModels(s);
                        // The adapter is created on the first successful load; later loads clear
                        // it and append, so reloads replace the items rather than duplicate them.
                        if (adapter == null) {
                            adapter = new DelayListAdapter(this, events);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.clearItems();
                            adapter.appendItems(events);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else {

                try {
                    JSONObject jb = new JSONObject(response);
                    showToasLen(jb.optString("Message", ""));
                    if (jb.optInt("Code", -1) == 200) {
                        // Any requestCode other than -1 is taken as the position of the row
                        // concerned, which is removed when Code is 200; this needs an adapter
                        // created by an earlier list load.
                        adapter.removeItem(requestCode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
		} else {
			// On a non-200 HTTP status the raw response body is shown as the toast text.
			showToasLen(response);
		}

	}
}
