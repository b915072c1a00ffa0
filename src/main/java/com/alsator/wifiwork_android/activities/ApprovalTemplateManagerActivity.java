/*
 * Lists approval templates in a pull-to-refresh list with a swipe menu, and reloads the whole list
 * through applyStatusBar on resume, on pull-down, on any EventBus event and after a successful
 * delete. The list request uses id -1, and onSuccess builds the adapter on the first reply and
 * replaces its contents after that. Swiping a row and pressing its single button posts a delete
 * through a separate callback. Tapping a row opens CreateApprovalActivity for that template,
 * long-press is handed to ApprovalTemplateItemClickListener, and action 1 in the header popup
 * opens AddApprovalTypeActivity.
 */
package com.alsator.wifiwork_android.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.Task;
import com.alsator.wifiwork_android.TaskHandler;
import com.alsator.wifiwork_android.adapter.ApprovalTypeAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.ApprovalTypeModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.UiUtils;
import com.alsator.wifiwork_android.view.ApprovalTypeMorePopupWindow;
import com.alsator.wifiwork_android.view.OnIndexSelectedListener;
import com.alsator.wifiwork_android.view.OnMoreListener;
import com.alsator.wifiwork_android.view.PullToRefreshSwipeMenuListView;
import com.alsator.wifiwork_android.view.RefreshLoadListener;
import com.alsator.wifiwork_android.view.SwipeMenu;
import com.alsator.wifiwork_android.view.SwipeMenuCreator;
import com.alsator.wifiwork_android.view.SwipeMenuItem;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审批：审批模版管理
 */
public class ApprovalTemplateManagerActivity extends ActivityProxy implements TaskCallback, TaskHandler, RefreshLoadListener, OnIndexSelectedListener, OnMoreListener {

	/**
	 * Never changed in this class and onLoadMore is empty, so only the first page of 20 templates
	 * is ever requested.
	 */
	private  int pageNumber=1;
	/**
	 * Sent unchanged as the id query parameter.
	 */
	private  int categoryId=0;
	private  int pageSize=20;
	private PullToRefreshSwipeMenuListView listView;

	ApprovalTypeAdapter adapter;
	private ApprovalTypeMorePopupWindow morePopupWindow;

	/**
	 * Converts density-independent pixels using the screen density; on a density-2.0 display, 80
	 * dp becomes 160 px.
	 */
	final int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
	final void applyStatusBar() {
		// approvalTypeName is sent with an empty value; request id -1 is the case onSuccess parses
		// into the list.
		String url="https://api.example/api/ApprovalTypes/queryApprovalTypes?id="+categoryId+"&approvalTypeName="+"&pageSize="+pageSize+"&pageNumber="+pageNumber;
		ApiClient.sendGet(this,url,this,-1, AccountCache.getInstance().getAccessToken());
	}
	/**
	 * 删除审批模板
	 */
	protected void deletemApprovalTemplate(final int position) {
		// position indexes the adapter directly, with no one-row offset like the one used in the
		// tap handler.
		List<ApprovalTypeModel> l = adapter.getItems();
		ApprovalTypeModel approvalTypeModel=l.get(position);
		String id=approvalTypeModel.mId+"";
		if (!TextUtils.isEmpty(id)) {
			String url = "https://api.example/api/ApprovalTypes/" + id;
			// This callback ignores onStart and onError, so a delete shows no progress dialog and
			// reports no failure; only a parsed reply gives feedback.
			ApiClient.sendPost(this, url, new TaskCallback() {
				@Override
				public void onStart(String msg, int requestId) {
				}

				@Override
				public void onError(Throwable e, String msg, int requestId) {
				}

				@Override
				public void onSuccess(int statusCode, String content, int requestId) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						showToasLen(jsonObject.optString("Message", ""));
						// On success the list is refetched from the server instead of having the
						// row removed locally.
						if (jsonObject.optInt("Code", -1) == 200) {
							applyStatusBar();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, 1, AccountCache.getInstance().getAccessToken());
		}
	}

	@Override
	public void executeTask(Task task) {
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_approval_template_manager;
	}

	@Override
	protected void inflateView() {
		super.inflateView();
	}

	@Override
	protected void initIntent() {
		super.initIntent();
		getIntent();
	}

	@Override
	public void initView() {
		super.initView();

		listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.approval_template_listview);


		// Load-more stays off because only one page is ever fetched.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setEmptyView(findViewById(R.id.empty));

		// Each row gets one red delete button 80 dp wide; as the only item, it arrives at the
		// click listener as index 0.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {

				// create delete
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());

				// set item background
				deleteItem.setBackground(new ColorDrawable(getApplicationContext().getResources().getColor(R.color.red)));

				// set item width
				deleteItem.setWidth(dpToPx(80));

				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);

				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};


		// set creator
		listView.setMenuCreator(creator);
		// set SwipeListener
		listView.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
					case 0:
						// delete
						deletemApprovalTemplate(position);
						break;
				}

			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is ignored and the rest shift down by one, so row 1 maps to adapter item
				// 0.
				position =position-1;
				if (position < 0) {
					return;
				}
				List<ApprovalTypeModel> l = adapter.getItems();
				ApprovalTypeModel model = l.get(position);
				String approvalName = model.mName;
				int approvalTypeId  = model.mId;
				HashMap<String, Object> extras = new HashMap<String, Object>();
				extras.put("approvalTypeId",approvalTypeId);
				extras.put("approvalName",approvalName);
				ActivityNavigator.startActivityWithExtras(ApprovalTemplateManagerActivity.this, CreateApprovalActivity.class, extras, false);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// A new delegate is created for every long-press; returning true consumes the
				// event so the normal tap handler does not also fire.
				new ApprovalTemplateItemClickListener(ApprovalTemplateManagerActivity.this).onItemClick(parent, view, position, id);
				return true;
			}
		});
	}

	@Override
	public void more(int action) {
		switch (action) {
			case 1:
				HashMap<String, Object> extras = new HashMap<String, Object>();
				extras.put("Action_Type", 1);
				ActivityNavigator.startActivityWithExtras(ApprovalTemplateManagerActivity.this, AddApprovalTypeActivity.class, extras, false);
				break;

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.more_iv:
				// Created lazily on the first tap at half the screen width, then reused for later
				// taps.
				if (morePopupWindow == null) {
					morePopupWindow = new ApprovalTypeMorePopupWindow(View.inflate(this, R.layout.approvaltype_more, null), UiUtils.getScreenWidth(this) / 2,LayoutParams.WRAP_CONTENT);
					morePopupWindow.setOnMoreListener(this);
				}
				morePopupWindow.showAsDropDown(getHeadContainer(), UiUtils.getScreenWidth(this), 0);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered for every event type; the registration is removed in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onError(Throwable e, String msg, int requestId) {
		try {
			// Any exception from dismissing the dialog is printed and ignored, so stopRefresh
			// still runs.
			dismissDialog();
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		listView.stopRefresh();
	}

	/**
	 * Any object posted on the default bus triggers a reload, whatever its type.
	 */
	public void onEventMainThread(Object obj) {
		applyStatusBar();
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onRefresh() {
		applyStatusBar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume means returning from the create or add screens shows their
		// changes.
		applyStatusBar();
	}

	@Override
	public void onSelect(int index) {
	}

	@Override
	public void onStart(String msg, int requestId) {
		try {
			// Only list requests reach this callback, so the dialog appears for loads and not for
			// deletes.
			showDialog(getString(R.string.get_contact));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(int statusCode, String content, int requestId) {
		try {
			dismissDialog();
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		listView.stopRefresh();
		if (statusCode == 200) {
			switch (requestId) {
				case -1:
					try {
						JSONObject jsonObject = new JSONObject(content);
						String message = jsonObject.optString("Message", "");
						// The server Message is toasted on every parsed reply, including
						// successful ones.
						showToasLen(message);
						int statusCode1 = jsonObject.optInt("Code", -1);
						if (statusCode1 == 200) {
							String ObjList = jsonObject.optString("ObjList","");
							List<ApprovalTypeModel> approvalTypeModels = ApprovalTypeModel.getApprovalTypeModels(ObjList);
							// The first successful reply creates and attaches the adapter; later
							// ones clear it and append the new list.
							if (adapter == null) {
								adapter = new ApprovalTypeAdapter(this, approvalTypeModels);
								listView.setAdapter(adapter);
							} else {
								adapter.clearItems();
								adapter.appendItems(approvalTypeModels);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
			}
		}else{
			// For a non-200 HTTP status the body is still parsed, and a body Code of 200 removes
			// the row at index requestId.
			try {
				JSONObject jsonObject = new JSONObject(content);
				String message = jsonObject.optString("Message", "");
				showToasLen(message);
				int statusCode1 = jsonObject.optInt("Code", -1);
				if (statusCode1 == 200) {
					adapter.removeItem(requestId);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void registListener() {
		super.registListener();
	}

	@Override
	public void setHeadRight(ImageView v) {
		super.setHeadRight(v);
		v.setImageResource(R.drawable.more);
		// The more icon sends its clicks to this activity's onClick.
		v.setOnClickListener(this);
	}

	@Override
	public void setHeadText(TextView v) {
		super.setHeadText(v);
		v.setText(R.string.approval_template_manager);
	}
}
