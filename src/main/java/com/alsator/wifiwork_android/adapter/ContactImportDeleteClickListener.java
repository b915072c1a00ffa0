/*
 * Holds a ContactImportAdapter and a row index, and hands every click to that adapter's removeItem
 * with the stored index.
 */
package com.alsator.wifiwork_android.adapter;

import android.view.View;

/**
 * Deletes the contact at the position captured when the row was bound.
 */
class ContactImportDeleteClickListener implements View.OnClickListener {
	final ContactImportAdapter adapter;
	private final int position;

	ContactImportDeleteClickListener(ContactImportAdapter contactImportAdapter, int pos) {
		adapter = contactImportAdapter;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		adapter.removeItem(position);
	}
}
