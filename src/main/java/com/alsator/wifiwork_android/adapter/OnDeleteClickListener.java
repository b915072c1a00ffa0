/*
 * Callback for clicks on an attachment's delete button.
 */
package com.alsator.wifiwork_android.adapter;

import com.alsator.wifiwork_android.model.BaseAttachment;

public interface OnDeleteClickListener {
	/**
	 * attach is the item at position when the click happens and may be null.
	 */
	public void onClickDeleteButton(int position, BaseAttachment attach);
}
