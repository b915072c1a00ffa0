/*
 * Sets up a shared search screen that subclasses build on: it uses the approval-search layout and
 * a list view whose pull-to-refresh and pull-to-load are both switched off. The list's refresh,
 * load and item-click callbacks go to the subclass, which must implement them. The header is
 * trimmed to a visible search field, kept in searchEditText, and a search icon that reports clicks
 * to this activity. The other header views are hidden.
 */
package com.alsator.wifiwork_android.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.AppHelper;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.view.RefreshLoadListener;
import com.alsator.wifiwork_android.view.XListView;

public  abstract class BaseSearchActivity extends ActivityProxy implements AdapterView.OnItemClickListener,
		RefreshLoadListener {
	protected XListView searchListView;
	protected EditText searchEditText;
	/**
	 * Not set by this class; subclasses may use it for data tied to the search.
	 */
	protected Object attachedData;//附带数据

	@Override
	public int getLayoutId() {
		return R.layout.activity_approval_search;
	}

	@Override
	protected void inflateView() {
	}

	@Override
	protected void initIntent() {
	}
	@Override
	public void initView() {
		searchListView= (XListView) this.findViewById(R.id.approvach_search_listview);
		// Needs a current account, because the list view's preferences come from that account's
		// user name.
		SharedPreferences sp = AppHelper.getPrefs(AccountCache.getInstance().getCurrentAccount().getUserName(), this).getSharedPreferences();
		searchListView.setSharePreferences(sp);
		searchListView.setXListViewListener(this);
		searchListView.setPullLoadEnable(false);
		searchListView.setPullRefreshEnable(false);
		searchListView.setOnItemClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public void registListener() {
		
	}
	
	 @Override
	 public void setHeadLeft(ImageView headLeft) {
	 }
	 @Override
	 public void setHeadRight(ImageView headRight) {
		// INVISIBLE rather than GONE, so the icon's space stays in the header layout.
		headRight.setVisibility(View.INVISIBLE);
	}
	@Override
	public void setRightSearchIV(ImageView headRight){
		super.setRightSearchIV(headRight);
		headRight.setImageResource(R.drawable.search);
		 headRight.setOnClickListener(this);
	}
	@Override
	public void setHeadText(TextView headText){
		 headText.setVisibility(View.GONE);
	}
	@Override
	public void setHeadRight(TextView headRight) {
		headRight.setVisibility(View.GONE);
	}
	 @Override
	public void setSearchET(EditText searchET){
		super.setSearchET(searchET);
		 searchET.setVisibility(View.VISIBLE);
		 this.searchEditText=searchET;
	 }
	 @Override
	public void setSearchIV(ImageView searchIvOff){
		super.setSearchIV(searchIvOff);
		searchIvOff.setVisibility(View.GONE);
	}
	
 

	
}
