/*
 * Paged list of previous tasks for the taskId passed in the intent, from which the user picks one
 * to return to the caller. Action id -1 marks a refresh (page 1, list replaced) and -2 a load of
 * the next page (rows appended). The id travels with each request and comes back in onSuccess or
 * onError, where it decides how the list changes and which pull state ends. The first page is
 * requested right after onCreate.
 */
package com.alsator.wifiwork_android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.AppHelper;
import com.alsator.wifiwork_android.adapter.TaskMembersListAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.TaskModel;
import com.alsator.wifiwork_android.model.WrapperTaskModel;
import com.alsator.wifiwork_android.view.RefreshLoadListener;
import com.alsator.wifiwork_android.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class TaskListActivity extends ActivityProxy implements
		AdapterView.OnItemClickListener, TaskCallback, RefreshLoadListener {

	@Override
	public int getLayoutId() {
		return R.layout.activity_task_list;
	}

	@Override
	protected void initIntent() {
		super.initIntent();
		Intent intent = getIntent();
		// Without a taskId extra, the field stays 0 and that value is sent in the query.
		if (intent != null && intent.hasExtra("taskId")) {
			taskId = intent.getLongExtra("taskId", 0);
		}
	}

	@Override
	protected void inflateView() {
		super.inflateView();
	}

	@Override
	public void initView() {
		super.initView();
		listView = (XListView) findViewById(R.id.task_listview);
		listView.setSharePreferences(AppHelper.getPrefs(
				AccountCache.getInstance().getCurrentAccount().getUserName(),
				this).getSharedPreferences());
		// Load-more stays off until a full page has arrived.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);

		adapter = new TaskMembersListAdapter(this, new ArrayList<TaskModel>());
		listView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestPreviousTasks(-1, pageSize, pageNumber);
	}

	@Override
	public void setHeadText(TextView headText) {
		super.setHeadText(headText);
		headText.setText(R.string.previous_task);
	}

	@Override
	public void setHeadRight(ImageView headRight) {
		super.setHeadRight(headRight);
		headRight.setVisibility(View.GONE);
	}

	@Override
	public void setHeadRight(TextView headRight) {
		super.setHeadRight(headRight);
		headRight.setVisibility(View.GONE);
	}

	@Override
	public void setHeadLeft(ImageView headleft) {
		super.setHeadLeft(headleft);
	}

	@Override
	public void setSearchET(EditText searchET) {
		super.setSearchET(searchET);
		searchET.setVisibility(View.GONE);
	}

	@Override
	public void setSearchIV(ImageView serachIV) {
		super.setSearchIV(serachIV);
		serachIV.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void registListener() {
		super.registListener();
	}

	@Override
	public void onRefresh() {
		pageNumber = 1;
		requestPreviousTasks(-1, pageSize, pageNumber);
	}

	@Override
	public void onLoadMore() {
		// pageNumber is raised before the request and lowered again in onError if the request
		// fails, so the next load-more asks for the same page.
		pageNumber++;
		requestPreviousTasks(-2, pageSize, pageNumber);
	}

	// -1: refresh, -2: load more
	private void stopLoading(int actionId) {
		if (actionId == -1) {
			listView.onRefreshComplete();
		} else if (actionId == -2) {
			listView.onLoadComplete();
		}
	}

	@Override
	public void onError(Throwable t, String strMsg, int errorNo) {
		// errorNo is read here as the action id of the failed request.
		if (errorNo == -2) {
			pageNumber--;
		}
		stopLoading(errorNo);
	}

	@Override
	public void onStart(String loadingTips, int actionId) {

	}

	@Override
	public void onSuccess(int statusCode, String res, int actionId) {
		WrapperTaskModel wrapperTaskModels = WrapperTaskModel.getTasks(res);
		if (wrapperTaskModels != null) {
			if (wrapperTaskModels.mCode == 200) {
				List<TaskModel> data = wrapperTaskModels.mTaskModels;
				// An empty page only shows the server message and stops the spinner; on a refresh,
				// the old rows are kept.
				if (data == null || data.isEmpty()) {
					showToasLen(wrapperTaskModels.message);
					stopLoading(actionId);
					return;
				}

				switch (actionId) {
					case -1:
						listView.onRefreshComplete();
						adapter.clearItems();
						adapter.prependItems(data);
						break;
					case -2:
						listView.onLoadComplete();
						adapter.appendItems(data);
						break;
				}

				// A full page means more may follow. With pageSize 10, a page of 10 rows enables
				// load-more and a page of 7 disables it.
				if (data.size() >= pageSize) {
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
				}

			} else {
				// A non-200 reply, or one that cannot be parsed, shows the raw response text as
				// the toast.
				showToasLen(res);
				stopLoading(actionId);
			}
		} else {
			showToasLen(res);
			stopLoading(actionId);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is not treated as an adapter row, so list position 3 picks adapter item 2.
		position = position - 1;
		if (position >= 0) {
			TaskModel task = (TaskModel) adapter.getItem(position);
			Intent data = new Intent();
			data.putExtra(TaskModel.class.getSimpleName(), task);
			// The picked task goes back under the simple name of TaskModel with RESULT_OK, and the
			// screen closes.
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}

	/**
	 * The int parameter named taskId is only the action id handed to ApiClient; the URL always
	 * uses the field this.taskId.
	 */
	private void requestPreviousTasks(int taskId, int pageSize, int pageNumber) {
		String url = "https://api.officeapp.example/api/PreviousTasksList?taskId=" + this.taskId
				+ "&pageSize=" + pageSize + "&pageNumber=" + pageNumber;

		ApiClient.sendGet(this, url, this, taskId,
				AccountCache.getInstance().getAccessToken());
	}

	private XListView listView;
	private TaskMembersListAdapter adapter;
	private int pageNumber = 1;
	private int pageSize = 10;
	private long taskId;

}
