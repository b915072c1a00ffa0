/*
 * Shows a paged list of open tasks from the GetEvents endpoint (state=0) and can filter it with
 * the search box keyword. The mode passed with each request picks how onSuccess handles the reply.
 * Mode -1 replaces the list, and mode -2 appends the next page. Any other mode is a delete, where
 * the mode is the adapter position of the item to remove. A successful delete posts a TaskModel on
 * the default EventBus, and every registered fragment, this one included, then refreshes. The
 * unread count from each non-empty page goes to MainActivity.
 */
package com.alsator.wifiwork_android.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.activities.MainActivity;
import com.alsator.wifiwork_android.activities.TaskCreterDetailActivity2;
import com.alsator.wifiwork_android.adapter.TaskMembersListAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.TaskModel;
import com.alsator.wifiwork_android.model.WrapperTaskModel;
import com.alsator.wifiwork_android.settings.AppSettings;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.view.SwipeMenu;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskWorkBenchFragment extends BaseWorkBenchFrament implements
		TaskCallback {
	/**
	 * One-based page number; onLoadMore raises it, and a refresh or an error resets or lowers it.
	 */
	private int pageIndex = 1;
	/**
	 * Also the page-full threshold in onSuccess that decides whether load-more stays enabled.
	 */
	private int pageSize = 10;
	private String keyword = "";
	private BroadcastReceiver refreshReceiver = new RefreshBroadcastReceiver(
			this);

	private EventBus eventBus;

	@Override
	public void initViews(View view) {
		super.initViews(view);
		IntentFilter noReadEvent = new IntentFilter();
		noReadEvent.addAction("REFRESH_NO_READ_EVENT");
		getActivity().registerReceiver(refreshReceiver, noReadEvent);
	}

	/**
	 * The cast truncates: 10 dp at density 1.5 gives 15 px, and 3 dp gives 4 px.
	 */
	final int dpToPx(int dp) {
		Resources r = getResources();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, r.getDisplayMetrics());
	}

	/**
	 * Reads the keyword again on every call, so refresh and load-more also use the current search
	 * text. For example, keyword "a b", size 10 and page 2 give keyword=a+b&pageSize=10&page=2.
	 * The single-argument URLEncoder.encode uses the platform default charset.
	 */
	private void loadEvents(int actionType, int page_size, int page_index) {
		if (searchEdit != null) {
			this.keyword = this.searchEdit.getText().toString().trim();
		}
		String url = "https://api2.officesuite.example/api/Events/GetEvents?state=0&keyword="
				+ URLEncoder.encode(this.keyword)
				+ "&pageSize="
				+ page_size
				+ "&page="
				+ page_index;
		ApiClient.sendGet(getActivity(), url, this, actionType, AccountCache
				.getInstance().getAccessToken());
	}

	@Override
	public void loadData(boolean pIsRefresh) {
		// Restarts from the first page.
		this.pageIndex = 1;
		loadEvents(-1, this.pageSize, this.pageIndex);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.approval_search_bt:
			if (this.searchEdit != null) {
				this.keyword = this.searchEdit.getText().toString().trim();
			}
			// Requests the first page. Mode -1 makes the result replace the list as a refresh
			// does.
			this.pageIndex = 1;
			String newTasksURL = "https://api2.officesuite.example/api/Events/GetEvents?state=0&keyword="
					+ URLEncoder.encode(this.keyword)
					+ "&pageSize="
					+ this.pageSize
					+ "&page="
					+ this.pageIndex;
			ApiClient.sendGet(getActivity(), newTasksURL, this, -1,
					AccountCache.getInstance().getAccessToken());
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eventBus = EventBus.getDefault();
		eventBus.register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(refreshReceiver);
		eventBus.unregister(this);
	}

	/**
	 * Requires the host activity to be a MainActivity, or the cast throws.
	 */
	private void updateUnreadCount(int count) {
		((MainActivity) getActivity()).showEventNoReadMsg(count);
	}

	/**
	 * Only a refresh (-1) empties the list; a load-more keeps the pages already shown.
	 */
	private void resetListOnRefresh(int actionType) {
		if (actionType == -1) {
			((TaskMembersListAdapter) this.adapter).clearItems();
			((TaskMembersListAdapter) this.adapter).notifyDataSetChanged();
		}
	}

	// -1 marks a refresh request, -2 a load-more request
	private void finishLoading(int type) {
		// Stops only the indicator that matches the mode; delete modes leave both indicators
		// alone.
		if (type == -1) {
			this.pullListView.finishRefresh();
		} else if (type == -2) {
			this.pullListView.finishLoadMore();
		}
	}

	@Override
	public void onError(Throwable error, String result, int mode) {
		// A failed load-more undoes its page increment. If page 3 fails, pageIndex goes back to 2,
		// and the next load-more asks for page 3 again.
		if (mode == -2) {
			this.pageIndex -= 1;
		}
		finishLoading(mode);
	}

	public void onEventMainThread(TaskModel taskInfo) {
		onRefresh();
	}

	@Override
	public void onItemClick(AdapterView pAdapterView, View pView, int pPosition,
			long pId) {
		// Positions run one above the adapter index: position 1 opens item 0, and position 0 is
		// ignored.
		pPosition -= 1;
		if (pPosition >= 0) {
			TaskModel workBench = (TaskModel) ((TaskMembersListAdapter) this.adapter)
					.getItem(pPosition);
			if (workBench != null) {
				HashMap params = new HashMap();
				params.put("ID", workBench.Id);
				params.put("isnew", workBench.mIsNew);
				ActivityNavigator.startActivityWithExtras(getActivity(),
						TaskCreterDetailActivity2.class, params, false);
			}
		}
	}

	@Override
	public void onLoadMore() {
		super.onLoadMore();
		// The page index is raised before the request; onError lowers it again if the request
		// fails.
		this.pageIndex += 1;
		loadEvents(-2, this.pageSize, this.pageIndex);
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		this.pageIndex = 1;
		loadEvents(-1, this.pageSize, this.pageIndex);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The task list flag, set after a task is created, finished, cancelled or deleted
		if (AppSettings.isTaskListChanged()) {
			// The flag is cleared before loadData, so one change gives one reload.
			if (this.adapter != null) {
				((TaskMembersListAdapter) this.adapter).clearItems();
				((TaskMembersListAdapter) this.adapter)
						.notifyDataSetInvalidated();
			}
			AppSettings.setTaskListChanged(false);
			loadData(true);
		}
		// The adapter, swipe menu creator and menu click listener are set up once, on the first
		// resume.
		if (this.adapter == null) {
			this.adapter = new TaskMembersListAdapter(getActivity(),
					new ArrayList());
			this.pullListView.setAdapter((ListAdapter) this.adapter);
			TaskSwipeMenuCreator creator = new TaskSwipeMenuCreator(this);

			this.pullListView.setMenuCreator(creator);
			this.pullListView
					.setOnMenuItemClickListener(new TaskSwipeMenuClickListener(
							this));
		}
	}

	@Override
	public void onStart(String currentUrl, int mode) {
	}

	@Override
	public void onSuccess(int status, String responseInfo, int mode) {
		WrapperTaskModel wrapperTaskModel = WrapperTaskModel
				.getTasks(responseInfo);
		// Refresh and load-more replies are parsed by WrapperTaskModel; every other mode is a
		// delete reply.
		if ((mode == -1) || (mode == -2)) {
			if (wrapperTaskModel != null) {
				if (wrapperTaskModel.mCode == 200) {
					List folders = wrapperTaskModel.mTaskModels;
					if ((folders != null) && (!folders.isEmpty())) {
						if (mode == -1) {
							this.pullListView.finishRefresh();
							((TaskMembersListAdapter) this.adapter)
									.clearItems();
							((TaskMembersListAdapter) this.adapter)
									.prependItems(folders);
						} else if (mode == -2) {
							this.pullListView.finishLoadMore();
							((TaskMembersListAdapter) this.adapter)
									.appendItems(folders);
						}
						// A full page keeps load-more on: 10 items enable it, while 7 mean the
						// last page was reached.
						if (folders.size() >= this.pageSize) {
							this.pullListView.setPullLoadEnable(true);
						} else {
							this.pullListView.setPullLoadEnable(false);
						}
						// The unread count is updated only when the page has items.
						updateUnreadCount(wrapperTaskModel.mUnreadCount);
					} else {
						// An empty page turns off load-more for a load-more request and empties
						// the list for a refresh.
						if (mode == -2) {
							this.pullListView.setPullLoadEnable(false);
						}
						resetListOnRefresh(mode);
						finishLoading(mode);
					}
				} else {
					// A non-200 code clears and stops a refresh, and turns off load-more for both
					// modes.
					if (mode == -1) {
						resetListOnRefresh(mode);
						this.pullListView.finishRefresh();
					}
					this.pullListView.setPullLoadEnable(false);
				}
			} else {
				// When the reply cannot be parsed, the raw response text is shown as the toast.
				showToastLen(responseInfo);
				this.pullListView.setPullLoadEnable(false);
				resetListOnRefresh(mode);
				finishLoading(mode);
			}
		} else {
			try {
				JSONObject responseJSON = new JSONObject(responseInfo);
				showToastLen(responseJSON.optString("Message", ""));
				int code = responseJSON.optInt("Code", -1);
				if (code == 200) {
					((TaskMembersListAdapter) this.adapter).removeItem(mode);
					EventBus.getDefault().post(new TaskModel());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
