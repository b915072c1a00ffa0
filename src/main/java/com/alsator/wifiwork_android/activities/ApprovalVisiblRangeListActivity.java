/*
 * Lets the user pick an approval's visibility range from a fixed string array and returns the
 * choice by posting it on EventBus and finishing. Entries are numbered from 1, and the second
 * entry (id 2) is the only one that needs people. Tapping it opens DepartmentActivity for a
 * result, and the chosen contacts are stored on the selected model before it is posted. Tapping
 * any other entry posts it immediately. initIntent dereferences adapter, so it relies on initView
 * having already built it.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.AuthorityAdapter;
import com.alsator.wifiwork_android.model.AuthorityModel;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 创建审批：可见范围
 */
public class ApprovalVisiblRangeListActivity extends ActivityProxy implements AdapterView.OnItemClickListener {

	private ListView listView;

	private AuthorityAdapter adapter;

	/**
	 * Set only when the person-picking entry is tapped; it is posted after contacts come back and
	 * restored by onEventMainThread.
	 */
	private AuthorityModel selectedAuthority;


	@Override
	public int getLayoutId() {
		return R.layout.activity_approval_visible_range_list;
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
			AuthorityModel authorityModel = (AuthorityModel) intent.getSerializableExtra(AuthorityModel.class.getName());
			// Preselects the range passed in under the full class-name key; a missing extra passes
			// null.
			adapter.setSelected(authorityModel);
		}
	}

	@Override
	public void initView() {
		super.initView();
		listView = (ListView) findViewById(R.id.visible_list_view);
		// Ids follow array position plus one, so the first string gets id 1 and the third gets id
		// 3.
		String[] authoritys = getResources().getStringArray(R.array.approval_visible_range);
		int i = 0;
		List<AuthorityModel> l = new ArrayList<AuthorityModel>();
		for (String name : authoritys) {
			AuthorityModel authorityModel;
			// Only the second entry carries a contacts list and has isDispatchPerson set to true.
			if (i == 1) {
				List<DepartmentContactsModel> contacts = new ArrayList<DepartmentContactsModel>();
				authorityModel = new AuthorityModel(i + 1, name, contacts, true);
			} else {
				authorityModel = new AuthorityModel(i + 1, name, null, false);
			}
			l.add(authorityModel);
			i++;
		}
		adapter = new AuthorityAdapter(this, l);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only RESULT_OK replies to request code 1, the DepartmentActivity pick, are handled.
		switch (resultCode) {
			case RESULT_OK:
				switch (requestCode) {
					case 1:
						if (intent != null) {
							ArrayList<DepartmentContactsModel> list = intent.getParcelableArrayListExtra("contacts");
							// An empty selection keeps the screen open so the user can choose
							// again.
							if (!list.isEmpty()) {
								// selectedAuthority was taken from the adapter's selection when
								// the entry was tapped, so it is the model being completed here.
								adapter.getSelected().mAuthorityPerson = list;
								EventBus.getDefault().post(selectedAuthority);
								finish();
							}
						}
						break;
					default:
						break;
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered on the same bus it posts to, so its own posts also reach onEventMainThread.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		// An exception from teardown or unregistering is printed and does not propagate.
		try {
			super.onDestroy();
			EventBus.getDefault().unregister(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every event, including this screen's own posts, resets the adapter's selection to
	 * selectedAuthority.
	 */
	public void onEventMainThread(Object obj) {
		adapter.setSelected(selectedAuthority);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AuthorityModel authorityModel = (AuthorityModel) adapter.getItem(position);
		// The person-picking entry passes its current contacts to DepartmentActivity under request
		// code 1, which onActivityResult waits for.
		if (authorityModel.isDispatchPerson) {
			adapter.setSelected(authorityModel);
			selectedAuthority = adapter.getSelected();
			HashMap<String, Object> extras = new HashMap<String, Object>();
			extras.put("contacts", authorityModel.mAuthorityPerson);
			extras.put("isShowSelf", true);
			extras.put("ActivtyType", "ApprovalVisiblRangeListActivity");
			ActivityNavigator.startActivityWithExtrasForResult(ApprovalVisiblRangeListActivity.this, DepartmentActivity.class, extras, 1);
		}else{
			// Entries that need no people are returned at once.
			adapter.setSelected(authorityModel);
			EventBus.getDefault().post(authorityModel);
			finish();
		}
	}

	@Override
	public void registListener() {
		super.registListener();
		// The row click listener is attached here rather than in initView.
		listView.setOnItemClickListener(this);
	}

	@Override
	public void setHeadLeft(ImageView v) {
		super.setHeadLeft(v);
	}

	@Override
	public void setHeadRight(ImageView v) {
		super.setHeadRight(v);
		v.setVisibility(View.GONE);
	}

	@Override
	public void setHeadRight(TextView right) {
		super.setHeadRight(right);
		right.setVisibility(View.GONE);
	}

	@Override
	public void setHeadText(TextView v) {
		super.setHeadText(v);
		v.setText(R.string.visible_set);
	}

	@Override
	public void setSearchET(EditText v) {
		super.setSearchET(v);
		v.setVisibility(View.GONE);
	}

	@Override
	public void setSearchIV(ImageView v) {
		super.setSearchIV(v);
		v.setVisibility(View.GONE);
	}

}
