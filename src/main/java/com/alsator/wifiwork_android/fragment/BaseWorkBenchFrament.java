/*
 * Base for workbench list fragments that use the workbench layout. initViews connects the
 * swipe-menu pull list and the search box and button to this fragment, which receives clicks, item
 * clicks, refresh, load-more and swipe-menu clicks. onRefresh and onLoadMore do nothing here;
 * subclasses override them to load data.
 */
package com.alsator.wifiwork_android.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.AppHelper;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.view.PullToRefreshSwipeMenuListView;
import com.alsator.wifiwork_android.view.RefreshLoadListener;
import com.alsator.wifiwork_android.view.SwipeMenuItemClickListener;

public abstract class BaseWorkBenchFrament extends LazyLoaderFragment implements View.OnClickListener, AdapterView.OnItemClickListener, RefreshLoadListener, SwipeMenuItemClickListener {
	protected Object adapter;
	protected PullToRefreshSwipeMenuListView pullListView;
	protected EditText searchEdit;
	protected ImageView searchButton;

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_workbench;
	}

	@Override
	public void initViews(View contentView) {

		pullListView = (PullToRefreshSwipeMenuListView) contentView.findViewById(R.id.workbench_listview);
		// The list gets the user's shared preferences only when an account is logged in.
		if (AccountCache.getInstance().getCurrentAccount() != null)
			pullListView.setSharePreferences(AppHelper.getPrefs(AccountCache.getInstance().getCurrentAccount().getUserName(), this.getActivity()).getSharedPreferences());
		// Load-more starts off; ApprovalWorkBenchFragment turns it on once a full page arrives.
		pullListView.setPullLoadEnable(false);
		pullListView.setXListViewListener(this);
		pullListView.setOnItemClickListener(this);
		// 设置内部滑动菜单的按钮事件
		pullListView.setOnMenuItemClickListener(this);

		searchEdit = (EditText) contentView.findViewById(R.id.approval_search_key);
		searchButton = (ImageView) contentView.findViewById(R.id.approval_search_bt);
		// Clicks on the search button arrive in the subclass's onClick.
		searchButton.setOnClickListener(this);
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onRefresh() {

	}

	@Override
	protected void registListener(View contentView) {

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
}
