/*
 * Lists the user's secretaries in a pull-to-refresh list with swipe-to-delete, and opens
 * SecretaryDetailActivity for a tapped row. Requests are told apart by request code: -1 replaces
 * the list with the first page, -2 appends the next page, and 1 is a deletion. pageIndex is shared
 * state that onRefresh resets, onLoadMore advances and onError rolls back, and only a full page of
 * pageSize rows enables load-more. The header add icon opens DepartmentActivity, and an OK result
 * from it reloads the list.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.SecretaryAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.SecretaryManagerInfoModel;
import com.alsator.wifiwork_android.model.WrapperSecretaryManagerModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.view.PullToRefreshSwipeMenuListView;
import com.alsator.wifiwork_android.view.RefreshLoadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的秘书Activity
 *
 */
public class SecretaryManagerActivity extends ActivityProxy implements View.OnClickListener,AdapterView.OnItemClickListener,TaskCallback,RefreshLoadListener {
	protected  PullToRefreshSwipeMenuListView listView;
	protected SecretaryAdapter listAdapter;

	/**
	 * Backing list handed to SecretaryAdapter; later changes go through the adapter's own add,
	 * remove and clear methods.
	 */
	protected List<SecretaryManagerInfoModel> items = new ArrayList<SecretaryManagerInfoModel>();

	private List<SecretaryManagerInfoModel> secretaryList=new ArrayList<SecretaryManagerInfoModel>();
	private int pageIndex=1;
	private int startIndex=0;
	/**
	 * Rows per page; a reply with at least this many rows (100) is taken to mean that more pages
	 * may exist.
	 */
	private int pageSize=100;
	

	@Override
	public int getLayoutId() {
		return R.layout.activity_secretary_manager;
	}
	
	@Override
	public void initView() {
		super.initView();
		
		listView=(PullToRefreshSwipeMenuListView)findViewById(R.id.secretary_listview);
		// Load-more stays off until a full page arrives in onSuccess.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		
		listAdapter = new SecretaryAdapter(this, items);
		listView.setAdapter(listAdapter);
		
		// create the menu
        DeleteMenuCreator menuCreator = new DeleteMenuCreator(this);
        listView.setMenuCreator(menuCreator);
        
        // listener item click event
        listView.setOnMenuItemClickListener(new SecretaryDeleteItemListener(this));
		// Keeps the side sliding menu from taking the horizontal swipes that open the row delete
		// menu.
		slidingMenu.addIgnoredView(listView);
		
		
		// The initial load uses code -1, so the first reply clears and fills the list.
		requestDate(-1,pageSize,pageIndex,startIndex);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case 101:
				// Reloads with code -1 after DepartmentActivity returns OK with data, passing the
				// current pageIndex.
				if(data!=null){
					requestDate(-1,pageSize,pageIndex,startIndex);
				}
				
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		HashMap<String, Object> map=null;
		switch (v.getId()) {
		
		case R.id.more_iv:
			map=new HashMap<String, Object>();
			map.put("ActivtyType", "SecretaryManagerActivity");
			ActivityNavigator.startActivityWithExtrasForResult(this,
					DepartmentActivity.class,map,101);
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void onError(Throwable error, String msg, int requestCode) {
		try {
			dismissDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(requestCode==1){
			showToasLen(R.string.deleting_fail);
		}
		// A failed load-more rolls pageIndex back so the next pull asks for the same page again;
		// for example, 2 goes to 3 on the pull and back to 2 on failure.
		if(requestCode==-2){
			pageIndex-=1;
		}
		finishRefresh(requestCode);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		List<SecretaryManagerInfoModel> items=listAdapter.getItems();
		// List positions run one ahead of adapter indices, so position 1 maps to items.get(0); the
		// model's mId is passed on as the SecretaryId extra the detail screen looks up.
		if(items!=null&&position<=items.size()){
			SecretaryManagerInfoModel infoModel=items.get(position-1);
			String secretaryId=infoModel.mId;
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("SecretaryId", secretaryId);
			ActivityNavigator.startActivityWithExtras(this, 
					SecretaryDetailActivity.class, map, false);
		}
	}

	@Override
	public void onLoadMore() {
		pageIndex+=1;
		requestDate(-2,pageSize,pageIndex,startIndex);
	}

	@Override
	public void onRefresh() {
		pageIndex=1;
		requestDate(-1,pageSize,pageIndex,startIndex);
	}
	
	/**
	 * 删除的位置
	 */
	int deletePosition=-1;
	@Override
	public void onStart(String msg, int requestCode) {
		try {
			if(requestCode==1){
				showDialog(getString(R.string.deleting));
			}else{
				showDialog(getString(R.string.get_data));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(int statusCode, String jsonStr, int requestCode) {
		try {
			dismissDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		WrapperSecretaryManagerModel wrapperModel=WrapperSecretaryManagerModel.getSecretaryManagers(jsonStr);
		if(wrapperModel!=null){
			if(wrapperModel.mCode==200){
				// A successful delete removes the row at deletePosition locally instead of
				// reloading; -1 means no row is marked.
				if(requestCode==1){
					if(deletePosition!=-1){
						listAdapter.removeItem(deletePosition);
						listAdapter.notifyDataSetChanged();
					}
				}else{
					List<SecretaryManagerInfoModel> secretaryInfoList=wrapperModel.models;
					if(secretaryInfoList!=null&&!secretaryInfoList.isEmpty()){
						// A refresh replaces the whole list and a load-more appends to it; each
						// stops its own indicator.
						if(requestCode==-1){
							listView.stopRefresh();
							listAdapter.clearItems();
							listAdapter.prependItems(secretaryInfoList);
						}else if(requestCode==-2){
							listView.stopLoadMore();
							listAdapter.appendItems(secretaryInfoList);
						}
						// A full page of 100 rows enables load-more; a shorter page marks the end.
						if(secretaryInfoList.size()>=pageSize){
							listView.setPullLoadEnable(true);
						}else{
							listView.setPullLoadEnable(false);
						}
						// Row taps are only wired up once a non-empty page has arrived.
						listView.setOnItemClickListener(this);

					}else{
						showToasLen(wrapperModel.message);
						finishRefresh(requestCode);
					}
				}
			}else{
				showToasLen(wrapperModel.message);
				finishRefresh(requestCode);
			}
		}else{
			// An unparseable reply is shown raw; the list is cleared only if it holds less than
			// one page, so a long appended list is kept.
			showToasLen(jsonStr);
			if(listAdapter.getItems().size() < pageSize){
				listAdapter.clearItems();
			}
			listAdapter.notifyDataSetChanged();
			listView.stopRefresh();
			listView.setPullLoadEnable(false);
		}
	}
	/**
	 * Stops whichever indicator the request code started; deletion (code 1) has none.
	 */
	private void finishRefresh(int requestCode){
		if(requestCode==-1){
			listView.stopRefresh();
		}else if(requestCode==-2){
			listView.stopLoadMore();
		}
	}
	@Override
	public void setHeadText(TextView head) {
		super.setHeadText(head);
		head.setText(R.string.my_secretary);
	}
	
	@Override
	public void setSearchIV(ImageView searchBtn) {
		super.setSearchIV(searchBtn);
		searchBtn.setVisibility(View.GONE);
	}
	
	@Override
	public void setHeadRight(ImageView right) {
		super.setHeadRight(right);
		right.setImageResource(R.drawable.addfile);
		right.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	/**
	 * Only page size and page number go into the query; loadType is passed as the request code
	 * that onStart, onSuccess and onError branch on.
	 */
	public void requestDate(int loadType,int pageSize,int pageIndex,int started) {
		ApiClient.sendGet(this,"https://api2.teamdesk.example/api/Secretary/getMySecretary?pageSize="+pageSize+"&pageNumber="+pageIndex,this,loadType,
		AccountCache.getInstance().getAccessToken());
	}

	/**
	 * Converts dp to pixels with the current display density, truncating any fraction.
	 */
	final int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
}
