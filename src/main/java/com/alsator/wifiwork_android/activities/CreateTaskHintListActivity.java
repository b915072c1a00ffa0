/*
 * Shows a list of EventModel notifications, seeded from a serializable list in the launching
 * intent's "events" extra and extended by every EventModel posted on the EventBus while the
 * activity is registered. The list adapter is created lazily by applyStatusBar, which binds it to
 * listView, so initView must have assigned listView before either path adds items. Network
 * callbacks close the progress dialog and end the list refresh. On an HTTP 200 response whose JSON
 * Code is also 200, the item at position requestCode is removed and its mId is posted back on the
 * bus.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.HintListAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.model.EventModel;
import com.alsator.wifiwork_android.view.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateTaskHintListActivity extends ActivityProxy implements TaskCallback{
	
	@Override
	protected void initIntent() {
		
		super.initIntent();
		
		Intent intent = getIntent();

		if (intent != null) {
			if (intent.hasExtra("events")) {
				// Unchecked cast: the extra must hold a serializable List of EventModel, or a
				// ClassCastException follows.
				events = (List<EventModel>) intent.getSerializableExtra("events");
				applyStatusBar();
				adapter.appendItems(events);
			}
		}
	}

	/**
	 * 通知列表
	 */
	private XListView listView;
	private List<EventModel> events;

	/**
	 * 适配器为空时创建并绑定到列表
	 */
	private void applyStatusBar(){
		// Creating the adapter over an empty list lets both the intent path and the bus path call
		// this first and then add items without a null check.
		if (adapter == null) {
			adapter = new HintListAdapter(this, new ArrayList<EventModel>());
			listView.setAdapter(adapter);
		}
	}
	
	com.alsator.wifiwork_android.adapter.HintListAdapter adapter;

	private final View.OnCreateContextMenuListener contextMenuListener = new EventContextMenuListener(this);

	@Override
	public void setHeadText(TextView view) {
		super.setHeadText(view);
		view.setText(R.string.hint_title);
	}

	@Override
	public void setHeadRight(TextView view) {
		super.setHeadRight(view);
		view.setText(R.string.create_event);
		view.setOnClickListener(new AddEventClickListener(this));
	}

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
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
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
		// Both pull-to-load and pull-to-refresh are off, so the list shows only what the intent
		// and the bus supply.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(new CreateTaskRefreshListener(this));
		listView.setEmptyView(findViewById(R.id.empty));
		listView.setOnItemClickListener(new CreateTaskItemClickListener(this));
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
	 * Delivered on the main thread between the register in onCreate and the unregister in
	 * onDestroy. A null event is ignored, and events is created on first use, so a bus event can
	 * arrive with no "events" extra.
	 */
	public void onEventMainThread(EventModel event) {
		if (event != null) {
			if (events == null) {
				events = new ArrayList<EventModel>();
			}
			events.add(event);
			applyStatusBar();
			adapter.addItem(event);
		}
	}

	@Override
	public void onError(Throwable throwable, String strMsg, int requestCode) {
		try {
			dismissDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Ends any refresh animation even on failure, so the list is not left in the refreshing
		// state.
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
			try {
				JSONObject jb = new JSONObject(response);
				showToasLen(jb.optString("Message", ""));
				// The Message is shown for every parseable 200 response, but removal happens only
				// when the body's own Code is 200.
				if (jb.optInt("Code", -1) == 200) {
					// requestCode is taken as the adapter position of the item this request
					// concerned; the removed object is cast to EventModel, and its mId is posted
					// on the bus.
					EventModel model = (EventModel)adapter.removeItem(requestCode);
					EventBus.getDefault().post(model.mId);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// On a non-200 HTTP status the raw response body is shown as the toast text.
			showToasLen(response);
		}

	}
}
