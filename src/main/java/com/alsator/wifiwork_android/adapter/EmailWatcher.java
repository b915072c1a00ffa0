/*
 * Keeps a contact's email in step with its edit field and refuses text containing "@q".
 * onTextChanged cuts such text back to the "@" and shows a toast. afterTextChanged then replaces
 * the contact's email collection with the field's single value, provided the holder still shows
 * this watcher's position.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.PhoneContactModel;

class EmailWatcher implements TextWatcher {
	final ContactImportAdapter adapter;
	private final EditText emailEdit;
	private final Context context;
	private final ViewHolder holder;
	private final int position;
	private final PhoneContactModel contact;

	EmailWatcher(ContactImportAdapter contactImportAdapter, EditText mail,
			Context con, ViewHolder viewHolder, int pos,
			PhoneContactModel phoneModel) {
		adapter = contactImportAdapter;
		emailEdit = mail;
		context = con;
		holder = viewHolder;
		position = pos;
		contact = phoneModel;
	}

	@Override
	public void afterTextChanged(Editable s) {
		Log.i("Dawei", "tag after text changed.");
		if (holder.getPosition() == position) {
			contact.emailAddress.clear();
			contact.emailAddress.add(emailEdit.getText().toString()
					.replace("[", "").replace("]", ""));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.i("Dawei", "tag on text changed.");
		String str = emailEdit.getText().toString().trim();
		if (TextUtils.isEmpty(str))
			return;
		if (str.contains("@q")) {
			Toast.makeText(context, R.string.no_input_qq_email,
					Toast.LENGTH_SHORT).show();
			String body = str.substring(0, str.indexOf("@") + 1);
			emailEdit.setText(body);
			// Puts the cursor after the kept text.
			emailEdit.setSelection(emailEdit.length());
		}
	}
}
