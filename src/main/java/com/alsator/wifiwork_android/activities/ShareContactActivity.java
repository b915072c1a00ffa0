/*
 * Shows the user's contacts in a selectable pull-to-refresh list, and passes the selected contacts
 * to ShareTargetActivity as the contacts extra when the header share button is tapped. onCreate
 * calls loadData, and each successful reply with request code 1 builds a new ContactListAdapter.
 * loadData and the share click only act when the runtime class is exactly this one. Subclasses
 * therefore reuse the layout and header setup without sending this list request or running this
 * share step.
 */
package com.alsator.wifiwork_android.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.ContactListAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;
import com.alsator.wifiwork_android.model.WrapperDepartmentModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;

import java.util.HashMap;
import java.util.List;

/**
 * 联系人分享Activity
 * 
 *
 */
public class ShareContactActivity extends ActivityProxy implements TaskCallback {

	protected PullToRefreshListView listView;
	protected ContactListAdapter listAdapter;

	/**
	 * The share endpoint and request code 2 match ShareTargetActivity's; onStart shows the sharing
	 * dialog for code 2.
	 */
	protected String getURL() {
		return "https://api2.teamdesk.example/api/Contact/ShareContact";
	}

	protected int getShareType() {
		return 2;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_share_contact;
	}

	@Override
	protected void inflateView() {
		super.inflateView();
	}

	@Override
	protected void initIntent() {
		super.initIntent();
	}

	@Override
	public void initView() {
		super.initView();
		listView=(PullToRefreshListView)findViewById(R.id.contact_elistview);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.clearFocus();
		listView.setOnItemClickListener(new ContactItemClickListener(this));
		listView.setOnRefreshListener(new ShareContactRefreshListener(this));
		
	}

	protected void loadData() {
		// Uses exact class comparison rather than instanceof, so a subclass instance skips this
		// request.
		if (getClass() == ShareContactActivity.class) {
			ApiClient.sendGet(this,  "https://api2.teamdesk.example/api/Contact/GetShareContactList",
					this, 1,
					AccountCache.getInstance().getAccessToken());
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		HashMap<String, Object> map = null;
		switch (v.getId()) {
		case R.id.head_right_tv:
			if (getClass() == ShareContactActivity.class) {
				// listAdapter is null until the first list reply succeeds, so tapping share before
				// that does nothing.
				if (listAdapter != null) {
					List<DepartmentContactsModel> models = listAdapter
							.getSelectedContacts();
					if (models.isEmpty()) {
						showToasLen(R.string.share_contacts_no_empty);
					} else {
						map = new HashMap<String, Object>();
						// The list goes into the extra unchanged; ShareTargetActivity reads it
						// back with getParcelableArrayListExtra.
						map.put("contacts", models);
						ActivityNavigator.startActivityWithExtras(this,
								ShareTargetActivity.class, map, false);
					}
				}
				
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadData();
	}

	@Override
	public void onError(Throwable error, String msg, int requestCode) {
		// Ends the pull animation on failure too; otherwise the refresh header would keep
		// spinning.
		dismissDialog();
		listView.onRefreshComplete();

	}

	@Override
	public void onStart(String msg, int requestCode) {
		if (requestCode == 2) {
			showDialog(getString(R.string.sharing_contact));
		}
	}

	@Override
	public void onSuccess(int statusCode, String jsonStr, int requestCode) {
		listView.onRefreshComplete();
		dismissDialog();
		if (requestCode == 1 || requestCode == 1) {
			WrapperDepartmentModel wrapperModel = WrapperDepartmentModel
					.getDepartments(jsonStr);
			if (wrapperModel != null) {
				if (wrapperModel.mCode == 200) {
					List<DepartmentContactsModel> contacts = wrapperModel
							.convert2Map();
					// A fresh adapter replaces the old one on every successful load, so earlier
					// selections are dropped on refresh.
					listAdapter = new ContactListAdapter(this, contacts,
							true);
					listView.setAdapter(listAdapter);
				}else{
					showToasLen(wrapperModel.mErrorMsg);
				}
			} else {
				showToasLen(jsonStr);
			}
		}

	}

   

	@Override
	public void registListener() {
		super.registListener();
	}

	@Override
	public void setHeadText(TextView head) {
		super.setHeadText(head);
		head.setText(R.string.contact_share);

	}

	@Override
	public void setHeadRight(TextView right) {
		super.setHeadRight(right);
		right.setText(R.string.share_to);
		right.setOnClickListener(this);
	}

	@Override
	public void setHeadLeft(ImageView headLeft) {
		super.setHeadLeft(headLeft);

	}

	@Override
	public void setSearchIV(ImageView searchBtn) {
		super.setSearchIV(searchBtn);
		searchBtn.setVisibility(View.GONE);
	}

	@Override
	public void setHeadRight(ImageView right) {
		super.setHeadRight(right);
		right.setVisibility(View.GONE);
	}

	@Override
	public void setSearchET(EditText searchEdt) {
		super.setSearchET(searchEdt);
		searchEdt.setVisibility(View.GONE);
	}

}
