/*
 * Lets the user choose approvers and hands the chosen contacts back to the screen that started it.
 * onCreate sends one GET request with the cached access token, and this activity receives the
 * TaskCallback events itself. onStart shows a loading dialog, and onError or onSuccess dismisses
 * it. A successful response fills the list through an ApproverAdapter. The header's right text
 * button returns the adapter's selected items with RESULT_OK, while back returns RESULT_CANCELED
 * with no data.
 */
package com.alsator.wifiwork_android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.ApproverAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovorActivity extends ActivityProxy implements
		TaskCallback {

	/**
	 * Found in initView; it receives the adapter once the first non-empty contact list arrives.
	 */
	private ListView contactListView;
	/**
	 * Stays null until a successful, non-empty response, so the confirm button does nothing before
	 * then.
	 */
	private ApproverAdapter contactAdapter;

	@Override
	public int getLayoutId() {
		return R.layout.activity_approvor;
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
		contactListView = (ListView) findViewById(R.id.Contact_listview);
	}

	@Override
	public void onBackPressed() {
		// Cancelling explicitly means the caller gets no "contacts" extra when the user leaves
		// with back.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_right_tv:
			// No response has filled the list yet, so the tap is ignored and the screen stays
			// open.
			if (contactAdapter == null)
				return;
			Intent destIntent = new Intent();
			// The caller reads the picked approvers from the "contacts" extra.
			destIntent.putParcelableArrayListExtra("contacts", contactAdapter.getSelectedItems());
			setResult(Activity.RESULT_OK, destIntent);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses token 0 for the only request this screen makes, so the callbacks do not need to
		// check typeToken.
		ApiClient.sendGet(this, getURL(), this, 0, AccountCache.getInstance()
				.getAccessToken());
	}

	@Override
	public void onError(Throwable exception, String msg, int answerToken) {
		// A failed request only hides the dialog; the list keeps its previous contents and no
		// message is shown.
		dismissDialog();
	}

	@Override
	public void onStart(String parameter, int typeToken) {
		showDialog(getString(R.string.get_contact));
	}

	@Override
	public void onSuccess(int responseCode, String responseBody, int typeToken) {
		dismissDialog();
		// Success needs both HTTP 200 and a body "Code" of 200; a missing "Code" reads as -1 and
		// falls to the message branch.
		if (responseCode == 200) {
			try {
				JSONObject jsonObject = new JSONObject(responseBody);
				int result = jsonObject.optInt("Code", -1);
				if (result == 200) {
					List contacts = DepartmentContactsModel
							.getContacts(jsonObject.optString("ReturnData", ""));
					// A null or empty result leaves whatever list is already shown unchanged.
					if (contacts == null || contacts.isEmpty())
						return;
					// The first result creates and attaches the adapter; later results replace its
					// items in place, so the list keeps the same adapter.
					if (contactAdapter == null) {
						contactAdapter = new ApproverAdapter(this, contacts);
						contactListView.setAdapter(contactAdapter);
					} else {
						contactAdapter.clearItems();
						contactAdapter.appendItems(contacts);
					}

				} else {
					// Shows the server's "Message", or an empty toast if the body has none.
					showToasLen(jsonObject.optString("Message", ""));
				}

			} catch (JSONException e) {
				// Malformed JSON is only logged; the dialog was already dismissed above.
				e.printStackTrace();
			}

		}
	}

	@Override
	public void registListener() {
		super.registListener();
	}

	@Override
	public void setHeadLeft(ImageView headLeft) {
		super.setHeadLeft(headLeft);
	}

	@Override
	public void setHeadRight(ImageView headRight) {
		super.setHeadRight(headRight);
		headRight.setVisibility(View.GONE);
	}

	@Override
	public void setHeadRight(TextView headRight) {
		super.setHeadRight(headRight);
		// The right header text becomes the confirm button; its clicks reach onClick under
		// head_right_tv.
		headRight.setText(R.string.sure);
		headRight.setOnClickListener(this);
	}

	@Override
	public void setHeadText(TextView title) {
		super.setHeadText(title);
		title.setText(R.string.approvor);
	}

	@Override
	public void setSearchET(EditText search) {
		super.setSearchET(search);
		// Search is not offered on this screen, so both search views are hidden.
		search.setVisibility(View.GONE);
	}

	@Override
	public void setSearchIV(ImageView searchIV) {
		super.setSearchIV(searchIV);
		searchIV.setVisibility(View.GONE);
	}

	// 获取审批人
	protected String getURL() {
		// onCreate requests whatever this returns, so a subclass can point the same screen at
		// another endpoint.
		return "https://api2.service.example/api/ApprovalTypes/getApprovers";
	}
}
