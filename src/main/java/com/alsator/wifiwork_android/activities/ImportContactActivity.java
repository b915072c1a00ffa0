/*
 * Lets the user pick phone contacts in a multi-choice dialog, edit them as rows of a list, and
 * upload them as JSON. initView registers with EventBus and either runs applyStatusBar at once or,
 * when AppSettings reports loading, waits for an EventContact event whose handler runs it.
 * applyStatusBar copies the checked phone contacts into contacts, the list behind the adapter.
 * selectDepartment and onActivityResult fill one row's department. Save reads and checks every row
 * through initHeadViews, then sends them; a Code of 200 in the reply closes the screen.
 */
package com.alsator.wifiwork_android.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.ContactImportAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.ContactModel;
import com.alsator.wifiwork_android.model.DepartmentInfoModel;
import com.alsator.wifiwork_android.model.EventContact;
import com.alsator.wifiwork_android.model.PhoneContactModel;
import com.alsator.wifiwork_android.settings.AppSettings;
import com.alsator.wifiwork_android.util.ContactLoader;
import com.alsator.wifiwork_android.util.JsonUtils;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.view.SwitchButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ImportContactActivity extends ActivityProxy implements
		View.OnClickListener, TaskCallback {
	/**
	 * Only the contacts checked in the dialog, in phone-list order; the adapter shows this same
	 * list, and departmentPosition indexes into it.
	 */
	List contacts;
	/**
	 * The full list from ContactLoader; its indices match names and checkedStates in the dialog.
	 */
	List phoneContacts;
	ContactImportAdapter adapter;
	/**
	 * One flag per phone contact. The dialog and both listeners share this array, so the positive
	 * button reads the ticks the user made.
	 */
	private boolean[] checkedStates;

	/**
	 * Row index set by selectDepartment and read back when the department picker returns.
	 */
	private int departmentPosition = 0;

	@Override
	public void setHeadText(TextView head_tv) {
		super.setHeadText(head_tv);
		head_tv.setText(R.string.create_contact);
	}

	@Override
	public void setHeadRight(TextView head_right) {
		super.setHeadRight(head_right);
		head_right.setText(R.string.save);
		head_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Nothing is sent when a row fails a check (null) or when no rows were chosen (empty).
		// Request code 0 is the one handled in onSuccess.
		case R.id.head_right_tv:
			List contacts = initHeadViews();
			if (contacts != null && contacts.size() != 0) {
				ApiClient.sendJson(this,
						"https://api.teamhub.example/api/Contact/importContactUsers",
						JsonUtils.mapListToJson(contacts), this, 0, AccountCache
								.getInstance().getAccessToken());
			}
			break;
		default:
			super.onClick(v);
		}
	}

	@Override
	protected boolean ifShowSlideMenu() {
		return false;
	}

	// Reads and validates every edited row; returns null when a row is invalid.
	private List initHeadViews() {
		// Loops over the adapter count, which is the size of contacts.
		List list = new ArrayList();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The child index is relative to the first visible row; with the first visible row at
			// 3, row 5 is child 2.
			LinearLayout cila = (LinearLayout) phoneListView.getChildAt(i - phoneListView.getFirstVisiblePosition());
			// A row scrolled off the screen is drawn again from its contact.
			if (cila == null)
				cila = (LinearLayout) adapter.getView(i, null, phoneListView);
			TableLayout talb = (TableLayout) cila.getChildAt(0);
			EditText name = (EditText) talb.findViewById(R.id.name);
			TextView name_lable = (TextView) talb.findViewById(R.id.name_lable);
			EditText phone = (EditText) talb.findViewById(R.id.phone);
			EditText mail = (EditText) talb.findViewById(R.id.mail);
			EditText realname = (EditText) talb.findViewById(R.id.realname);

			EditText tag = (EditText) talb.findViewById(R.id.tag);
			TextView department = (TextView) talb
					.findViewById(R.id.department);
			TextView departmentId= (TextView) talb
					.findViewById(R.id.departmentId);
			EditText role = (EditText) talb.findViewById(R.id.role);
			SwitchButton isShowPhone = (SwitchButton) talb
					.findViewById(R.id.toggle_btn);
			SwitchButton idMajor = (SwitchButton) talb
					.findViewById(R.id.IsMajor_toggle_btn);
			// Checks run in this order: user name and phone, real name, email, then department.
			// The first failing row stops the whole save with a toast.
			if (TextUtils.isEmpty(name.getText()) || TextUtils.isEmpty(phone.getText())) {
				String filedTip = getString(R.string.username1) + getString(R.string.notempty);
				showToasLen(filedTip.trim());
				return null;
			}
			if(TextUtils.isEmpty(realname.getText().toString().trim())){
				showToasLen(getString(R.string.realname)
						+ getString(R.string.notempty));
				return null;
			}
			String mailStr = mail.getText().toString();
			if (!TextUtils.isEmpty(mailStr)) {
				if (mailStr.contains("["))
					mailStr = mailStr.replace("[", "");
				if (mailStr.contains("]"))
					mailStr = mailStr.replace("]", "");
			}
			if (TextUtils.isEmpty(mailStr) || !JsonUtils.isValidEmail(mailStr)) {
				showToasLen(R.string.email_format_error);
				return null;
			}
			if(TextUtils.isEmpty(department.getText().toString())){
				showToasLen(R.string.dep_tip);
				return null;
			}
			Map<String, String> map = new HashMap<String, String>();
			// The label text, trimmed, is appended to the bracket-free name: a name of "[tom]" and
			// a label of "x" give "tom" + "x".
			map.put("UserName", name.getText().toString().replace("[", "")
					.replace("]", "")
					+ name_lable.getText().toString().trim());
			map.put("Name",
					realname.getText().toString().replace("[", "").replace("]", ""));
			map.put("PhoneNumber", phone.getText().toString().replace("[", "").replace("]", ""));
			map.put("Email", mail.getText().toString().replace("[", "").replace("]", ""));
			map.put("Tags", tag.getText().toString());
			map.put("Title", role.getText().toString());
			// Read from the hidden departmentId view that onActivityResult fills in.
			map.put("MajorDepartmentId", departmentId.getText().toString());
			// Both switches are sent as the strings "true" or "false".
			map.put("IsShowPhoneToSub", isShowPhone.isChecked()+"");
			map.put("IsMajor", idMajor.isChecked()+"");
			list.add(map);
		}
		return list;
	}

	@Override
	@SuppressLint("WrongViewCast")
	public void initView() {
		super.initView();
		// Needed for onEventMainThread to be called; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		if(AppSettings.isContactsLoading()){
			if (ContactLoader.getContacts() == null||ContactLoader.getContacts().size() == 0) {
				// 提示没有获取到联系人
				showDialog(getText(R.string.no_contact).toString());
			}
		}else{
			applyStatusBar();
		}
		 
	}

	private void applyStatusBar() {
		// Closes the dialog that initView may have shown while contacts were loading.
		dismissDialog();
		phoneContacts = ContactLoader.getContacts();
		// An empty list only shows a toast and goes on to an empty dialog; a null list returns
		// here, before any view is touched.
		if (phoneContacts == null||phoneContacts.size() == 0) {
			// 提示没有获取到联系人
			Toast.makeText(this, getText(R.string.no_contact), Toast.LENGTH_SHORT).show();
			if (phoneContacts == null) {
				return;
			}
		}
		View canImport = (View) findViewById(R.id.canimport);
		canImport.setVisibility(View.GONE);
		
		 // A new list on each call, so a repeated EventContact event starts the selection over.
		 contacts = new ArrayList();
		 checkedStates = new boolean[phoneContacts.size()];
		 String[] names = new String[phoneContacts.size()];
		 for (int i = 0; i < phoneContacts.size(); i++) {
		 PhoneContactModel model = (PhoneContactModel) phoneContacts.get(i);
		 names[i] = model.userName;
		 checkedStates[i] = false;
		 }
		 // The adapter holds this list, so later adds only need notifyDataSetChanged.
		 adapter = new ContactImportAdapter(this, contacts);
		 phoneListView = (ListView) findViewById(R.id.phonelists);
		 phoneListView.setAdapter(adapter);
		 new AlertDialog.Builder(this)
		 .setTitle(getText(R.string.import_contact))
		 .setMultiChoiceItems(names, checkedStates, new
		 DialogInterface.OnMultiChoiceClickListener() {
		
		 @Override
		 public void onClick(DialogInterface dialog, int which,
		 boolean isChecked) {
		 checkedStates[which] = isChecked;
		 }
		 })
		 .setPositiveButton(getText(R.string.sure), new
		 DialogInterface.OnClickListener() {
		
		 @Override
		 public void onClick(DialogInterface dialog, int which) {
		 // Copies the checked contacts in their original order; checking items 0 and 2 gives two
		 // rows.
		 for (int i = 0; i < checkedStates.length; i++) {
		 if (checkedStates[i]) {
		 contacts.add(phoneContacts.get(i));
		 if (contacts.size() > 0) {
		 adapter.notifyDataSetChanged();
		 }
		 }
		 }
		 }
		 }).setNegativeButton(getText(R.string.cancel), null).show();
	}

	private ListView phoneListView;

	/**
	 * Request code 100 ties the picker's result to the case 100 branch in onActivityResult.
	 */
	public void selectDepartment(int position) {
		this.departmentPosition = position;
		Map<String, String> map = new HashMap<String, String>();
		map.put("ActivtyType", "ContactDetailActivity2");
		ActivityNavigator.startActivityWithExtrasForResult(
				ImportContactActivity.this, DepartmentManagerActivity.class,
				map, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				if (data != null) {
					ArrayList<DepartmentInfoModel> departments = data
							.getParcelableArrayListExtra("department");
					// Only the first returned department is used.
					if (departments.isEmpty())
						return;
					if (departments.size() > 0) {
						if (contacts != null
								&& departmentPosition < contacts.size()) {
							PhoneContactModel model = (PhoneContactModel) contacts.get(departmentPosition);
							model.mMajorDepartmentName = departments.get(0).departmentName;
							model.mMajorDepartmentId = departments.get(0).departmentId;
							// Only the visible children are searched. When the row is on screen,
							// its views are updated directly. Otherwise only the model changes,
							// and the adapter redraws the row from it.
							for (int i = 0; i < phoneListView.getChildCount(); i++) {
								if (i + phoneListView.getFirstVisiblePosition() == departmentPosition) {
									LinearLayout cila = (LinearLayout) phoneListView
											.getChildAt(i);
									TableLayout talb = (TableLayout) cila
											.getChildAt(0);
									TextView departmentView = (TextView) talb
											.findViewById(R.id.department);
									TextView departmentIdView = (TextView) talb
											.findViewById(R.id.departmentId);
									if (contacts != null
											&& departmentPosition < contacts
													.size()) {
										departmentView
												.setText(departments.get(0).departmentName);
										departmentIdView
												.setText(departments.get(0).departmentId);
									}
									break;
								}
							}
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * Called on the main thread by EventBus; it rebuilds the whole selection from the loaded
	 * contacts.
	 */
	public void onEventMainThread(EventContact event) {
		applyStatusBar();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onStart(String url, int requestCode) {
		// This progress dialog is hidden in both onSuccess and onError.
		showDialog(getString(R.string.save_data));
	}

	@Override
	public void onSuccess(int statusCode, String body, int requestCode) {
		hideDialog();
		switch (requestCode) {
		case 0:
			try {
				JSONObject obj = new JSONObject(body);
				// The server's Message, or a default text, is shown whatever the Code. Only Code
				// 200 posts the ContactModel event, sets the update flag and finishes the screen;
				// a missing Code counts as -1, so the screen stays open.
				String message = obj.optString("Message", "");
				showToasLen(TextUtils.isEmpty(message) ? getString(R.string.create_contact_success): message);
				if (obj.optInt("Code", -1) == 200) {
					EventBus.getDefault().post(new ContactModel());
					AppSettings.setUpdateRequired(true);
					finish();
				}
			} catch (JSONException e) {
				// A body that is not JSON only prints the stack trace, and the user sees no
				// message.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onError(Throwable error, String msg, int requestCode) {
		hideDialog();
		// Shows the message passed in by the caller as it is.
		showToasLen(msg);
	}
	

	@Override
	public int getLayoutId() {
		return R.layout.activity_import_contact;
	}
}
