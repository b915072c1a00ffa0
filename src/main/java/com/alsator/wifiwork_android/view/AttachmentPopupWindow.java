/*
 * Holds only the OnSelectListener callback type; the private constructor means no instance is ever
 * made.
 */
package com.alsator.wifiwork_android.view;

/**
 * Holder of the version select callback used with ApprovalVersionPopupWindow; not a popup itself.
 */
public final class AttachmentPopupWindow {

	private AttachmentPopupWindow() {
	}

	public interface OnSelectListener {

		void onSelect(int selectedVersion);
	}
}
