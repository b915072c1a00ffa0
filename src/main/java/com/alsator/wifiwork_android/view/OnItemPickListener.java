package com.alsator.wifiwork_android.view;

/**
 * Row callback of ActionSheetDialog.
 */
public interface OnItemPickListener {

	/**
	 * index is the 0-based position of the tapped row, in addItem order.
	 */
	void onItemPick(int index);
}
