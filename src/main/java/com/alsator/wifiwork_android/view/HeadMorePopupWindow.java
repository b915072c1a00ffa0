/*
 * Dropdown menu of header actions that closes on a tap and reports the chosen item to an
 * OnMoreActionListener as a code. The three-argument constructor binds create_task, manage_file
 * and file_manage plus a divider line. The four-argument one binds create_task, new_approval and
 * create_event. hideItem, setItemText and setFileManageVisible reach items only through the fields
 * the chosen constructor filled.
 */
package com.alsator.wifiwork_android.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;

public class HeadMorePopupWindow extends PopupWindow implements View.OnClickListener {

	private TextView createTaskText;

	private TextView manageFileText;

	private TextView fileManageText;

	private View fileLineView;

	private OnMoreActionListener listener;
	
	private TextView newApprovalText;

	public HeadMorePopupWindow() {

	}

	public HeadMorePopupWindow(Context context) {
		super(context);
	}

	public HeadMorePopupWindow(View width, int contentView, int height) {
		super(width, contentView, height);
		createTaskText = (TextView) width.findViewById(R.id.create_task);
		createTaskText.setOnClickListener(this);
		manageFileText = (TextView) width.findViewById(R.id.manage_file);
		manageFileText.setOnClickListener(this);
		fileManageText = (TextView) width.findViewById(R.id.file_manage);
		fileLineView = width.findViewById(R.id.file_line);
		fileManageText.setOnClickListener(this);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
	}
	
	/**
	 * In this layout manageFileText holds the create_event item, so hideItem and setItemText calls
	 * that pass create_event's id act on it. isNew only selects this overload.
	 */
	public HeadMorePopupWindow(View width, int contentView, int height, int isNew) {
		super(width, contentView, height);
		createTaskText = (TextView) width.findViewById(R.id.create_task);
		createTaskText.setOnClickListener(this);
		newApprovalText = (TextView) width.findViewById(R.id.new_approval);
		newApprovalText.setOnClickListener(this);
		manageFileText = (TextView) width.findViewById(R.id.create_event);
		manageFileText.setOnClickListener(this);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
	}

	/**
	 * Compares id with the bound items in order and hides the first match; an id that matches none
	 * changes nothing.
	 */
	public void hideItem(int id) {
		if (createTaskText.getId() == id) {
			createTaskText.setVisibility(View.GONE);
		} else if (manageFileText.getId() == id) {
			manageFileText.setVisibility(View.GONE);
		} else if (fileManageText.getId() == id) {
			fileManageText.setVisibility(View.GONE);
		}
	}

	/**
	 * textId is a string resource set on the item whose view id is viewId; the text comes first in
	 * the arguments, then the view.
	 */
	public void setItemText(int textId, int viewId) {
		if (createTaskText.getId() == viewId){
			createTaskText.setText(textId);
		} else if (manageFileText.getId() == viewId) {
			manageFileText.setText(textId);
		} else if (fileManageText.getId() == viewId) {
			fileManageText.setText(textId);
		}
	}

	public void setListener(OnMoreActionListener listener) {
		this.listener = listener;
	}

	/**
	 * The file_manage item and its divider line are shown or hidden together, so no separator is
	 * left standing alone.
	 */
	public void setFileManageVisible(boolean visible) {
		fileManageText.setVisibility(visible ? View.VISIBLE : View.GONE);
		fileLineView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// The codes are 1 for create_task, 2 for manage_file, 3 for new_approval, 4 for
		// create_event and 5 for file_manage. Which of them can arrive depends on the constructor
		// used.
		switch (v.getId()) {
		case R.id.create_task:
			if (listener != null) {
				listener.more(1);
			}
			break;
		case R.id.manage_file:
			if (listener != null) {
				listener.more(2);
			}
			break;
		case R.id.new_approval:
			if (listener != null) {
				listener.more(3);
			}
			break;
		case R.id.create_event:
			if (listener != null) {
				listener.more(4);
			}
			break;
		case R.id.file_manage:
			if (listener != null) {
				listener.more(5);
			}
			break;
		}
	}

}
