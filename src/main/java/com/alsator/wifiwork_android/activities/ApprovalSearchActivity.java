/*
 * Runs a keyword search over approvals and pages the results into an ApprovalAdapter shown in the
 * inherited search list. A search or pull-down refresh sends request id -1 for page 1, and a
 * load-more sends -2 for the next page; onSuccess and onError branch on that id to replace the
 * list, extend it or stop the matching spinner. Any other request id is treated as an adapter
 * position to remove. pageNumber and keyword are shared across these calls, so refresh and
 * load-more always reuse the last submitted search.
 */
package com.alsator.wifiwork_android.activities;

import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ListAdapter;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.adapter.ApprovalAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.model.WrapperApprovalModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.UiUtils;
import com.alsator.wifiwork_android.view.RefreshLoadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 审批: 搜索我审批的
 */
public class ApprovalSearchActivity extends BaseSearchActivity implements TaskCallback, RefreshLoadListener {
	/**
	 * One-based page last requested: reset to 1 by search and refresh, incremented by onLoadMore,
	 * and rolled back by onError when a load-more fails.
	 */
	private int pageNumber = 1;
	/**
	 * Also the "more pages" threshold: a page returning fewer than 10 items disables pull-to-load.
	 */
	private int pageSize = 10;
	/**
	 * Stays null until a non-empty search is submitted; refresh and load-more resend it unchanged.
	 */
	private  String keyword;


	/**
	 * Blank or whitespace-only input only shows a toast and sends nothing; otherwise the search
	 * restarts at page 1 as request -1, so the reply replaces the current rows.
	 */
	private void applyStatusBar() {
		keyword = searchEditText.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			showToasLen(R.string.keyword_no_null);
		} else {
			pageNumber = 1;
			queryApprovalByKeyword(-1,keyword,pageSize,pageNumber);
		}
	}

	/**
	 * Stops the spinner that matches the request: -1 ends pull-down refresh, -2 ends load-more,
	 * and any other id does nothing.
	 */
	private void finishLoading(int requestId) {
		if (requestId == -1) {
			searchListView.onRefreshComplete();
		} else if (requestId == -2) {
			searchListView.onLoadComplete();
		}
	}

	@Override
	public void initView() {
		super.initView();
		// attachedData实现类为ApprovalAdapter
		if (attachedData == null) {
			// Built only when the base class left attachedData unset, so the adapter and context
			// menu listener are wired a single time.
			attachedData = new ApprovalAdapter(this, new ArrayList<ApprovalModel>());
			searchListView.setAdapter((ListAdapter) attachedData);

			searchListView.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
				@Override
				public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {

					if (menuInfo != null) {
						// Item id 1 is the id that deleteMenuListener handles.
						MenuItem delete = menu.add(0, 1, 0, getString(R.string.delete));
						delete.setOnMenuItemClickListener(deleteMenuListener);
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.search:
				UiUtils.hideKeyboard(searchEditText);
				applyStatusBar();
				break;
			default:
				break;
		}
	}

	@Override
	public void onError(Throwable e, String msg, int requestId) {
		// Undoes the increment from onLoadMore, so the next load-more asks for the same page
		// again.
		if (requestId == -2) {
			pageNumber--;
		}
		finishLoading(requestId);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		// Row 0 is skipped and later rows shift down by one before indexing the adapter, so row 1
		// opens item 0.
		int index = position - 1;
		if (index >= 0) {
			ApprovalModel approval = (ApprovalModel) ((ApprovalAdapter) attachedData).getItem(index);

			if (null != approval) {
				HashMap<String, Object> extras = new HashMap<String, Object>();
				extras.put(ApprovalModel.class.getSimpleName(), approval);
				ActivityNavigator.startActivityWithExtras(ApprovalSearchActivity.this, ApprovalDetailInfoActivity.class, extras, false);
			}
		}
	}

	@Override
	public void onLoadMore() {
		pageNumber = pageNumber+1;
		queryApprovalByKeyword(-2,keyword,pageSize,pageNumber);
	}

	@Override
	public void onRefresh() {
		pageNumber = 1;
		queryApprovalByKeyword(-1,keyword,pageSize,pageNumber);
	}

	@Override
	public void onStart(String msg, int requestId) {
	}

	@Override
	public void onSuccess(int resultCode, String data, int requestId) {
		// Parsed before the id check even though the delete branch does not use it.
		WrapperApprovalModel chats = WrapperApprovalModel.getApprovals(data);
		// Ids other than -1 and -2 are treated as an adapter index whose row is removed.
		if (requestId != -1 && requestId != -2) {
			((ApprovalAdapter) attachedData).removeItem(requestId);
		} else {
			if (chats != null) {
				if (chats.mCode == 200) {
					List<ApprovalModel> l = chats.mApprovalModels;
					if (l != null && !l.isEmpty()) {
						searchListView.setPullRefreshEnable(true);
						if (requestId == -1) {
							// 下拉刷新
							searchListView.onRefreshComplete();
							((ApprovalAdapter) attachedData).clearItems();
							((ApprovalAdapter) attachedData).prependItems(l);
						} else if (requestId == -2) {
							// 加载更多
							searchListView.onLoadComplete();
							((ApprovalAdapter) attachedData).appendItems(l);
						}
						// With pageSize 10, a full page of 10 keeps load-more on; a page of 7
						// turns it off because no further page is expected.
						if (l.size() >= pageSize) {
							searchListView.setPullLoadEnable(true);
						} else {
							searchListView.setPullLoadEnable(false);
						}
					} else {
						// An empty refresh clears stale rows; an empty load-more leaves the
						// existing rows in place.
						if (requestId == -1) {
							((ApprovalAdapter) attachedData).clearItems();
							((ApprovalAdapter) attachedData).notifyDataSetChanged();
						}
						finishLoading(requestId);
						showToasLen(chats.message);
					}
				} else {
					finishLoading(requestId);
					showToasLen(chats.mErrorMsg);
				}
			} else {
				// A reply that cannot be parsed is shown to the user as raw text.
				finishLoading(requestId);
				showToasLen(data);
			}
		}
	}
	MenuItem.OnMenuItemClickListener deleteMenuListener = new MenuItem.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			switch (item.getItemId()) {
				case 1:
					AdapterContextMenuInfo menuInfo = (AdapterContextMenuInfo) item.getMenuInfo();
					((ApprovalAdapter) attachedData).removeItem(menuInfo.position - 1);
					break;
			}
			return true;
		}
	};
	/**
	 * 按关键字查询我的审批消息(GET)
	 * @param approvalName 审批名称
	 * @param pageSize 每页条数
	 * @param pageNumber 页码
	 *
	 */
	public void queryApprovalByKeyword(int requestId, String approvalName,int pageSize, int pageNumber) {
		// The keyword is URL-encoded, and the request id is passed through so the callbacks can
		// tell search, refresh and load-more apart.
		String url = "https://api.example/api/ApprovalTypes/getRepositoryApproval?approvalName="+Uri.encode(approvalName)+"&pageSize="+pageSize+"&pageNumber="+pageNumber;
		ApiClient.sendGet(this,url,this, requestId, AccountCache.getInstance().getAccessToken());
	}
	@Override
	public void registListener() {
		super.registListener();
	}

}
