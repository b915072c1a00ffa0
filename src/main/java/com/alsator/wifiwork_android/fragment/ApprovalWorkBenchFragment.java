/*
 * Shows the user's approvals as a paged, searchable pull-to-refresh list. Refresh, search, resume
 * and EventBus events request page 1 with request code -1, and that response replaces the list.
 * Load-more raises pageNumber and sends code -2, and that response is appended. ApiClient reports
 * back through the TaskCallback methods: onSuccess parses the body, and onError rolls back the
 * page for a failed load-more. Any other request code in a response is treated as the adapter
 * position of an item to remove, after which an ApprovalModel event makes this fragment reload.
 * The broadcast receiver is registered in initViews and unregistered in onDestroy.
 */
package com.alsator.wifiwork_android.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.activities.ApprovalDetailInfoActivity;
import com.alsator.wifiwork_android.activities.MainActivity;
import com.alsator.wifiwork_android.adapter.ApprovalAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.model.WrapperApprovalModel;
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

public class ApprovalWorkBenchFragment extends BaseWorkBenchFrament implements TaskCallback {
	/**
	 * Next page to request: reset to 1 by refresh and search, raised by load-more, and lowered
	 * again if that load-more fails.
	 */
	private int pageNumber = 1;
	private int pageSize = 10;
	/**
	 * Starts empty, so a request made before any text is typed is unfiltered; the value is
	 * URL-encoded before it goes into the query string.
	 */
	private String queryCondition = "";
	private BroadcastReceiver refreshReceiver;
	private EventBus eventBus;
	
	public ApprovalWorkBenchFragment(){
		// Created here, but only registered with the activity in initViews.
		refreshReceiver = new RefreshApprovalReceiver(this);
	}
	
	// dp转像素
	final int dipToPx(int dp) {
		// Scales by screen density and truncates the result, e.g. 10 dp at density 1.5 gives 15
		// px.
		DisplayMetrics mDisplayMetrics = this.getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mDisplayMetrics);
	}
	
	private void loadApprovals(int requestCode, int pageSize, int pageNumber) {
		if(searchEdit!=null){
			// Re-read on every call, so refresh and load-more use whatever is typed at that
			// moment.
			this.queryCondition = searchEdit.getText().toString().trim();
		}
		String usr = AccountCache.getInstance().getAccessToken();
		// The response comes back to onSuccess or onError, tagged with the same requestCode.
		ApiClient.sendGet(this.getActivity(), "https://api.example/api/approval/getMyApproval?queryCondition=" + URLEncoder.encode(queryCondition)+"&pageSize="+pageSize+"&pageNumber="+pageNumber, this, requestCode, usr);
	}
	
	/**
	 * The host activity must be MainActivity, or the cast throws ClassCastException.
	 */
	private void showUnreadCount(int unreadCount){
		((MainActivity)getActivity()).showNoReadMsg(unreadCount);
	}
	
	/**
	 * Only a replacing (-1) request empties the list; an empty or failed load-more keeps the rows
	 * already shown.
	 */
	private void resetAdapter(int requestCode){
		if(requestCode==-1){
			((ApprovalAdapter)adapter).clearItems();
			((ApprovalAdapter) adapter).notifyDataSetChanged();
		}
	}
	/**
	 * Stops the pull-down indicator for -1 and the load-more footer for -2; any other code stops
	 * neither.
	 */
	private void stopLoading(int requestCode) {
		if(requestCode==-1)
			pullListView.stopRefresh();
		else if(requestCode==-2)
			pullListView.stopLoadMore();
	}
	
	@Override
	public void initViews(View view) {
		super.initViews(view);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("REFRESH_NO_READ_APPROVAL");
		this.getActivity().registerReceiver(refreshReceiver, intentFilter);
	}
	@Override
	public void loadData(boolean refresh) {
		// The refresh flag is ignored; this always sends a replacing (-1) request for page 1.
		pageNumber = 1;
		this.loadApprovals(-1, pageSize, pageNumber);
	}
	

	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.approval_search_bt:
			if (searchEdit != null) {
				this.queryCondition = searchEdit.getText().toString().trim();
			}

			String usr = AccountCache.getInstance().getAccessToken();
			// Restarts at page 1 with code -1 so the results replace the list instead of being
			// appended.
			pageNumber = 1;
			ApiClient.sendGet(this.getActivity(), "https://api.example/api/approval/getMyApproval?queryCondition=" + URLEncoder.encode(queryCondition)+"&pageSize="+pageSize+"&pageNumber="+pageNumber, this, -1, usr);
			break;
		}

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.eventBus = EventBus.getDefault();
		this.eventBus.register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(refreshReceiver);
		this.eventBus.unregister(this);
	}

	@Override
	public void onError(Throwable error, String content, int requestCode) {
		if (requestCode == -2) {
			// Undoes the increment from onLoadMore, so after a request for page 3 fails, the next
			// load-more asks for page 3 again.
			pageNumber--;
		}
		this.stopLoading(requestCode);
	}

	public void onEventMainThread(ApprovalModel approvalModel){
		// Runs on the main thread for every posted ApprovalModel, including the one posted after a
		// removal below, and reloads from page 1.
		onRefresh();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The adapter index is the list position minus one, so position 0 opens nothing and
		// position 3 opens item 2.
		int pos = position - 1;
		if (pos >= 0) {
			ApprovalModel approvalModel = (ApprovalModel) ((ApprovalAdapter) adapter).getItem(pos);
			if (approvalModel != null) {
				HashMap<String, Object> paramsMap = new HashMap<String, Object>();
				paramsMap.put(ApprovalModel.class.getSimpleName(), approvalModel);
				paramsMap.put("isnew", approvalModel.mIsNew);
				ActivityNavigator.startActivityWithExtras(this.getActivity(), ApprovalDetailInfoActivity.class, paramsMap, false);
			}
		}
	}

	@Override
	public void onLoadMore() {
		super.onLoadMore();
		pageNumber++;
		this.loadApprovals(-2, pageSize, pageNumber);
	}
	@Override
	public void onMenuItemClick(final int position, SwipeMenu menu, int index) {

	}
	@Override
	public void onRefresh() {
		super.onRefresh();
		pageNumber = 1;
		this.loadApprovals(-1, pageSize, pageNumber);
	}
	@Override
	public void onResume() {
		super.onResume();
		// 需要刷新时清空列表并重新加载
		if (AppSettings.isRefreshNeeded()) {
			if (adapter != null) {
				((ApprovalAdapter) adapter).clearItems();
				((ApprovalAdapter) adapter).notifyDataSetInvalidated();
			}
			// Cleared before loading, so later resumes reload only if something sets the flag
			// again.
			AppSettings.setRefreshNeeded(false);
			loadData(true);
		}
		
		// The adapter is created and attached once; later resumes reuse it.
		if(adapter == null) {
			adapter = new ApprovalAdapter(this.getActivity(), new ArrayList<ApprovalModel>());
			pullListView.setAdapter((ListAdapter) adapter);
		}
		new EditSwipeMenuCreator(this);
	}
	@Override
	public void onStart(String content, int requestCode) {

	}
	@Override
	public void onSuccess(int responeCode, String content, int requestCode) {
		WrapperApprovalModel approvalModels = WrapperApprovalModel.getApprovals(content);
		if(requestCode==-1||requestCode==-2){
			if(approvalModels!=null){
				if(approvalModels.mCode==200){
					List<ApprovalModel> models = approvalModels.mApprovalModels;
					if(models!=null&&!models.isEmpty()){
						if(requestCode==-1){
							pullListView.stopRefresh();
							((ApprovalAdapter)adapter).clearItems();
							((ApprovalAdapter)adapter).setItems(models);
							((ApprovalAdapter)adapter).notifyDataSetChanged();
						}else if(requestCode==-2){
							pullListView.stopLoadMore();
							((ApprovalAdapter)adapter).appendItems(models);
						}
						
						// With pageSize 10, a page of 10 rows enables load-more and a page of 7
						// disables it.
						if(models.size()>=pageSize){
							pullListView.setPullLoadEnable(true);
						}else{
							pullListView.setPullLoadEnable(false);
						}
						showUnreadCount(approvalModels.mUnreadCount);
						
					}else{
						// An empty page on load-more marks the end; an empty refresh clears the
						// list.
						if(requestCode==-2)
							pullListView.setPullLoadEnable(false);
						resetAdapter(requestCode);
						stopLoading(requestCode);
					}
				}else{
					// For a non-200 code, the raw response body is shown as the toast and the list
					// is left unchanged.
					showToastLen(content);
					stopLoading(requestCode);
				}
			}else{
				showToastLen(content);
	            pullListView.setPullLoadEnable(false);
	            resetAdapter(requestCode);
	            stopLoading(requestCode);
			}
		}else{
			// The response body's Message is toasted, and on Code 200 the row at position
			// requestCode is removed.
			try {
				JSONObject jo = new JSONObject(content);
				this.showToastLen(jo.optString("Message", ""));
				int code = jo.optInt("Code", -1);
				if(code==200){
					((ApprovalAdapter)adapter).removeItem(requestCode);
					EventBus.getDefault().post(new ApprovalModel());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}

	}
}
