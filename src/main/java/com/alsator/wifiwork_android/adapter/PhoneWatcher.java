/*
 * Copies a contact row's phone field into the contact's phone collection after each edit, while
 * the holder still shows this watcher's position. The other callbacks only log.
 */
package com.alsator.wifiwork_android.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.alsator.wifiwork_android.model.PhoneContactModel;

class PhoneWatcher implements TextWatcher {
	final ContactImportAdapter adapter;
	private final ViewHolder holder;
	private final int position;
	private final PhoneContactModel contact;
	private final EditText phoneEdit;

	PhoneWatcher(ContactImportAdapter contactImportAdapter,
			ViewHolder viewHolder, int pos, PhoneContactModel phoneModel,
			EditText phone) {
		super();
		adapter = contactImportAdapter;
		holder = viewHolder;
		position = pos;
		contact = phoneModel;
		phoneEdit = phone;
	}

	@Override
	public void afterTextChanged(Editable s) {
		Log.i("Dawei", "tag after text changed.");
		if (holder.getPosition() == position) {
			// The whole collection is replaced by the one edited value, so a contact that had
			// several numbers keeps only this one. Brackets from a printed collection such as
			// "[123]" are stripped.
			contact.phoneNumber.clear();
			contact.phoneNumber.add(phoneEdit.getText().toString()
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
	}
}
