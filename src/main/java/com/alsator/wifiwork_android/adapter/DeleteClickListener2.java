package com.alsator.wifiwork_android.adapter;

import android.view.View;

/**
 * Deletes the contact at the position captured when the row was bound.
 */
class DeleteClickListener2 implements View.OnClickListener {
	final ContactImportAdapter adapter;
	private final int position;

	DeleteClickListener2(ContactImportAdapter contactImportAdapter, int pos) {
		adapter = contactImportAdapter;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		adapter.removeItem(position);
	}
}
