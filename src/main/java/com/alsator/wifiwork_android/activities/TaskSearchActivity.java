/*
 * Keyword search over tasks with paging. Each request carries an action id, -1 for refresh or -2
 * for load-more, which comes back in onSuccess or onError. Tapping search trims the keyword and
 * starts again at page 1, and tapping a result opens one of two detail screens. Any other action
 * id that reaches onSuccess is treated as a removal: on a 200 Code, the adapter item at that index
 * is dropped.
 */
package com.alsator.wifiwork_android.activities;

import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.adapter.TaskMembersListAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.TaskModel;
import com.alsator.wifiwork_android.model.WrapperTaskModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.UiUtils;
import com.alsator.wifiwork_android.view.RefreshLoadListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskSearchActivity extends BaseSearchActivity implements
		TaskCallback, RefreshLoadListener {

	@Override
	public void registListener() {
		super.registListener();
	}

	@Override
	public void initView() {
		super.initView();
		// The adapter is created only once, so running initView again keeps the current results.
		if (attachedData == null) {
			attachedData = new TaskMembersListAdapter(this,
					new ArrayList<TaskModel>());
			searchListView
					.setAdapter((ListAdapter) attachedData);
		}
		searchListView
				.setOnCreateContextMenuListener(new SearchContextMenuCreator(
						this));
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.search:
				UiUtils.hideKeyboard(searchEditText);
				applyStatusBar();
				break;
			default:
				break;
		}
	}

	private void applyStatusBar() {
		// The keyword is stored so that later refresh and load-more calls reuse it without reading
		// the text box again.
		keyword = searchEditText.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			showToasLen(R.string.keyword_no_null);
		} else {
			pageNumber = 1;
			queryApprovalByKeyword(-1, keyword, pageSize,
					pageNumber);
		}
	}

	@Override
	public void onRefresh() {
		pageNumber = 1;
		queryApprovalByKeyword(-1, keyword, pageSize,
				pageNumber);
	}

	@Override
	public void onLoadMore() {
		// A failed load-more lowers pageNumber back in onError, so the same page is asked for next
		// time.
		pageNumber++;
		queryApprovalByKeyword(-2, keyword, pageSize,
				pageNumber);
	}

	// -1: refresh, -2: load more
	private void stopLoading(int actionId) {
		if (actionId == -1) {
			searchListView.onRefreshComplete();
		} else if (actionId == -2) {
			searchListView.onLoadComplete();
		}
	}

	@Override
	public void onError(Throwable t, String strMsg, int errorNo) {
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
		if (actionId == -1
				|| actionId == -2) {
			WrapperTaskModel wrapperTaskModels = WrapperTaskModel.getTasks(res);
			if (wrapperTaskModels != null) {
				if (wrapperTaskModels.mCode == 200) {
					List<TaskModel> data = wrapperTaskModels.mTaskModels;
					// Unlike a load-more, an empty refresh clears the old results, so a search
					// with no hits shows an empty list.
					if (data == null || data.isEmpty()) {
						stopLoading(actionId);
						if (actionId == -1) {
							((TaskMembersListAdapter) attachedData).clearItems();
							((TaskMembersListAdapter) attachedData).notifyDataSetChanged();
						}
						showToasLen(wrapperTaskModels.message);
						return;
					}
					// Pull-to-refresh is switched on only after a non-empty page has arrived.
					searchListView.setPullRefreshEnable(true);
					switch (actionId) {
						case -1:
							searchListView.onRefreshComplete();
							((TaskMembersListAdapter) attachedData)
									.clearItems();
							((TaskMembersListAdapter) attachedData)
									.prependItems(data);
							break;
						case -2:
							searchListView.onLoadComplete();
							((TaskMembersListAdapter) attachedData)
									.appendItems(data);
							break;
					}

					// With pageSize 10, a page of 10 rows enables load-more and anything shorter
					// disables it.
					if (data.size() >= pageSize) {
						searchListView.setPullLoadEnable(true);
					} else {
						searchListView.setPullLoadEnable(false);
					}
				} else {
					// A non-200 reply shows mErrorMsg, while a reply that gives a null wrapper
					// shows the raw response text.
					stopLoading(actionId);
					showToasLen(wrapperTaskModels.mErrorMsg);
				}
			} else {
				stopLoading(actionId);
				showToasLen(res);
			}
		} else {
			try {
				JSONObject object = new JSONObject(res);
				String message = object.optString("Message", "");
				showToasLen(message);
				int code = object.optInt("Code", -1);
				if (code == 200) {
					((TaskMembersListAdapter) attachedData)
							.removeItem(actionId);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 根据关键字条件搜索任务
	 */
	public void queryApprovalByKeyword(int actionId, String keyword,
			int pageSize, int pageNumber) {
		String url = "https://api.officeapp.example/api/Tasks?queryString="+encodeQueryValue(keyword)+"&pageSize=" + pageSize
				+ "&pageNumber=" + pageNumber;
		ApiClient.sendGet(this, url, this, actionId, AccountCache
				.getInstance().getAccessToken());
	}

	/**
	 * String.valueOf turns a null keyword into the text null before encoding. UTF-8 is always
	 * supported in Java, so the checked exception is only rethrown unchecked.
	 */
	private static String encodeQueryValue(String value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private String keyword;
	private int pageSize = 10;
	private int pageNumber = 1;

	MenuItem.OnMenuItemClickListener menuItemListener = new SearchMenuItemClickListener(
			this);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// As in the previous-task list, position 0 is skipped and position n maps to adapter item
		// n-1.
		position = position - 1;
		if (position >= 0) {
			TaskModel task = (TaskModel) ((TaskMembersListAdapter) attachedData)
					.getItem(position);
			if (task != null) {
				HashMap extras = new HashMap();
				extras.put("task", task);
				extras.put("ID", task.Id);
				// Tasks whose IsCreated and IsPrincipal are both false open
				// TaskDetailOtherMemeberActivity, and all others open TaskCreatorDetailActivity.
				// Both screens receive the task under task and its Id under ID.
				if (!task.IsCreated && !task.IsPrincipal) {
					ActivityNavigator.startActivityWithExtras(this,
							TaskDetailOtherMemeberActivity.class, extras, false);
				} else {
					ActivityNavigator.startActivityWithExtras(this,
							TaskCreatorDetailActivity.class, extras, false);
				}
			}
		}
	}
}
