/*
 * Serves as a base for file-tree screens and leaves the data loading to subclasses through
 * requestTreeData, which onCreate calls. It sets up a pull-to-refresh list with load-more turned
 * off, and this activity listens for refresh and load events. The header shows a "more" icon that
 * opens a FilePopupWindow. That popup is built on first use, half the screen wide, and reports
 * back to this activity as its OnExpandListener.
 */
package com.alsator.wifiwork_android.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.util.UiUtils;
import com.alsator.wifiwork_android.view.FilePopupWindow;
import com.alsator.wifiwork_android.view.OnExpandListener;
import com.alsator.wifiwork_android.view.RefreshLoadListener;
import com.alsator.wifiwork_android.view.XListView;

public abstract class FileManager extends ActivityProxy implements
		RefreshLoadListener,OnExpandListener {

	protected XListView listView;
	/**
	 * Untyped on purpose so that each subclass can store its own tree structure here.
	 */
	protected Object treeData;
	protected FilePopupWindow morePopup;
	@Override
	public int getLayoutId() {
		return R.layout.activity_manage_file;
	}

	@Override
	protected void initIntent() {
		super.initIntent();
	}

	@Override
	protected void inflateView() {
		super.inflateView();
	}

	@Override
	public void initView() {
		super.initView();		
		listView = (XListView) findViewById(R.id.file_tree_listview);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.more_iv:
			// The popup is inflated only on the first tap and reused after that.
			if(morePopup == null){
				View moreView = View.inflate(this, R.layout.file_more, null);
				int width = UiUtils.getScreenWidth(this)/2;
				morePopup = new FilePopupWindow(moreView, width, LayoutParams.WRAP_CONTENT);
				morePopup.setListener(this);
			}
			// The horizontal offset equals the full screen width; on a 1080-pixel screen that is
			// 1080 for a 540-pixel-wide popup under the header.
			morePopup.showAsDropDown(getHeadContainer(), UiUtils.getScreenWidth(this), 0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs once per creation, after super.onCreate returns.
		requestTreeData();
	}

	@Override
	public void registListener() {
		super.registListener();
	}

	
	@Override
	public void setHeadRight(ImageView rightIV) {
		super.setHeadRight(rightIV);
		rightIV.setVisibility(View.VISIBLE);
		rightIV.setImageResource(R.drawable.more);
		rightIV.setOnClickListener(this);
	}
	
	@Override
	public void setHeadRight(TextView rightTV) {
		super.setHeadRight(rightTV);
		rightTV.setVisibility(View.GONE);
	}
	
	@Override
	public void setHeadText(TextView headTV) {
		super.setHeadText(headTV);
		headTV.setText(R.string.manage_file);
	}
	@Override
	public void setHeadLeft(ImageView leftIV) {
		super.setHeadLeft(leftIV);
	}
	
	@Override
	public void setSearchET(EditText searchET) {
		super.setSearchET(searchET);
		searchET.setVisibility(View.GONE);
	}
	
	@Override
	public void setSearchIV(ImageView searchIV) {
		super.setSearchIV(searchIV);
		searchIV.setVisibility(View.GONE);
	}

	/**
	 * Subclasses provide the tree loading, which onCreate starts once.
	 */
	abstract public void requestTreeData();
	
}
