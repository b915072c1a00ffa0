/*
 * Writes a contact row's real-name field into the contact's realName after each edit;
 * ContactImportAdapter shows that value on later binds. The other callbacks only log.
 */
package com.alsator.wifiwork_android.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.alsator.wifiwork_android.model.PhoneContactModel;

class RealNameWatcher implements TextWatcher {
	final ContactImportAdapter adapter;
	private final ViewHolder holder;
	private final int position;
	private final PhoneContactModel contact;
	private final EditText realNameEdit;

	RealNameWatcher(ContactImportAdapter contactImportAdapter,
			ViewHolder viewHolder, int pos, PhoneContactModel phoneModel,
			EditText realName) {
		adapter = contactImportAdapter;
		holder = viewHolder;
		position = pos;
		contact = phoneModel;
		realNameEdit = realName;
	}

	@Override
	public void afterTextChanged(Editable s) {
		Log.i("Dawei", "tag after text changed.");
		// Writes only while the holder still shows this watcher's position, so watchers left from
		// an earlier bind of a reused view write nothing.
		if (holder.getPosition() == position)
			contact.realName = (realNameEdit.getText().toString());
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
