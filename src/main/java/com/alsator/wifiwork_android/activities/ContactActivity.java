/*
 * Shows the contact directory grouped by department and returns the contacts the user selects.
 * Contacts come from the copy cached in AppSettings when one exists; otherwise, when forced, or
 * for a keyword search, they are fetched with a GET whose reply is parsed in onSuccess. Only
 * non-search results are written back to the cache; the searching flag keeps search results out of
 * it. Contacts passed in through the "contacts" extra are pre-checked in each new adapter.
 * Confirming returns the selection under "contacts", and back returns RESULT_CANCELED.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.ContactListAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;
import com.alsator.wifiwork_android.model.WrapperDepartmentModel;
import com.alsator.wifiwork_android.settings.AppSettings;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends ActivityProxy implements TaskCallback {
	private PullToRefreshListView contactListView;
	protected ContactListAdapter contactAdapter;
	/**
	 * Contacts passed in by the caller, used only to pre-check rows in each new adapter.
	 */
	private List contacts;
	private boolean isShowSelf;
	private boolean isSingle;
	private EditText searchEditText;
	private Context context;
	private boolean searching = false;
	
	/**
	 * force skips the cache. On a cache hit no request is made, but the refresh indicator and
	 * dialog are still closed, so a pull-to-refresh served from the cache also ends.
	 */
	void loadContacts(boolean force) {
		List<DepartmentContactsModel> contactsModels = AppSettings
				.getContacts();
		if (contactsModels == null || force) {
			ApiClient.sendGet(this, getRequestURL(), this, 0,
					AccountCache.getInstance().getAccessToken());
		} else {
			contactListView.onRefreshComplete();
			dismissDialog();
			contactAdapter = new ContactListAdapter(this,
					contactsModels, true);
			contactAdapter.checkContacts(contacts);
			contactListView.setAdapter(contactAdapter);
		}

	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_contact;
	}

	/**
	 * Protected so subclasses can point the same list, search and cache logic at another endpoint.
	 */
	protected String getRequestURL(){
		return "https://api.office-suite.example/api/Contact";
	}
	
	@Override
	protected void inflateView() {
		super.inflateView();
	}

	@Override
	protected void initIntent() {
		super.initIntent();
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("contacts")) {
				contacts = intent.getParcelableArrayListExtra("contacts");
			}
			if (intent.hasExtra("isShowSelf")) {
				isShowSelf = intent.getBooleanExtra("isShowSelf", false);
			}
			if (intent.hasExtra("isSingle")) {
				isSingle = intent.getBooleanExtra("isSingle", false);
			}
		}

	}

	@Override
	public void initView() {
		super.initView();
		contactListView = (PullToRefreshListView) this
				.findViewById(R.id.contact_elistview);
		contactListView.setMode(Mode.PULL_FROM_START);
    	contactListView.setOnRefreshListener(new ContactPullToRefreshListener(this));
    	searchEditText = (EditText) this.findViewById(R.id.search_et);
		ImageView headRight = (ImageView) this.findViewById(R.id.mysearch);

		if(headRight != null){
			headRight.setOnClickListener(this);
		}
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_right_tv:
			 if (contactAdapter != null) {
				ArrayList<DepartmentContactsModel> selectedContacts = contactAdapter
						.getSelectedContacts();
				// In single mode more than one selection is rejected with a toast and the screen
				// stays open.
				if (isSingle == true && selectedContacts.size() > 1) {
					showToasLen(R.string.single_contact);
				} else {
					Intent data = new Intent();
					data.putParcelableArrayListExtra("contacts",
							selectedContacts);
					setResult(RESULT_OK, data);
					finish();
				}
			}
			break;
		case R.id.mysearch:
			String key = searchEditText.getText().toString().trim();
			// An empty key falls back to the cached list instead of searching.
			if (TextUtils.isEmpty(key)) {
				loadContacts(false);
			} else {
				searching = true;
				showDialog(getString(R.string.data_uploading));
				// The key is URL-encoded, so "Li Na" is sent as "?key=Li+Na".
				ApiClient.sendGet(context,getRequestURL() + "?key=" + URLEncoder.encode(key),
						this, 0, AccountCache.getInstance().getAccessToken());
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadContacts(false);
		// Set after the first load; the search request uses it.
		context = this;
	}

	@Override
	public void onError(Throwable error, String content, int page) {
		dismissDialog();
		contactListView.onRefreshComplete();
	}

	@Override
	public void onStart(String url, int page) {
		showDialog(getString(R.string.get_contact));

	}

	@Override
	public void onSuccess(int statusCode, String content, int page) {
		contactListView.onRefreshComplete();
		dismissDialog();
		WrapperDepartmentModel departments = WrapperDepartmentModel
				.getDepartments(content);
		if (departments != null) {
			// Only a 200 reply rebuilds the adapter; otherwise the server's error message is shown
			// and the current list stays.
			if (departments.mCode == 200) {
				if (contactAdapter != null) {
					contactAdapter = null;
				}
				List<DepartmentContactsModel> deps = departments.convert2Map(isShowSelf);
				// searching is cleared when a 200 reply arrives, so the next non-search load
				// caches its results again.
				if (!searching) {
					AppSettings.setContacts(deps);
				} else {
					searching = false;
				}
				// An empty result shows a warning, but the empty adapter is still set so the old
				// list is cleared.
				if (deps.size() == 0) {
					showToasLen(R.string.nocontactwatning);
				}
				contactAdapter = new ContactListAdapter(this,
						deps, true);
				contactAdapter.checkContacts(contacts);
				contactListView.setAdapter(contactAdapter);
			} else {
				showToasLen(departments.mErrorMsg);
			}
		} else {
			// When the reply cannot be parsed, the raw content is shown as the toast.
			showToasLen(content);
		}

	}

	@Override
	public void setHeadLeft(ImageView headLeft) {
		super.setHeadLeft(headLeft);

	}

	@Override
	public void setHeadRight(ImageView headRight) {
		super.setHeadRight(headRight);

	}

	@Override
	public void setHeadRight(TextView headRight) {
		super.setHeadRight(headRight);
		headRight.setText(R.string.sure);
		headRight.setOnClickListener(this);
	}

	@Override
	public void setHeadText(TextView headText) {
		super.setHeadText(headText);
		headText.setText(R.string.contact);
	}

	@Override
	public void setSearchET(EditText searchET) {
		super.setSearchET(searchET);
		searchET.setVisibility(View.VISIBLE);
	}

	@Override
	public void setSearchIV(ImageView searchIvOff) {
		super.setSearchIV(searchIvOff);
		searchIvOff.setVisibility(View.VISIBLE);
	}

}
