/*
 * Focus handler for a department name field: when the field gains focus it toggles the soft
 * keyboard through the input method service, reached via the field's own context.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Context;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class DepartmentNameFocusListener implements OnFocusChangeListener {
	
	final DepartmentManagerActivity activity; 

	private final EditText text; 

	DepartmentNameFocusListener(DepartmentManagerActivity activity, EditText text){
		this.activity = activity;
		this.text = text;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			InputMethodManager imm = (InputMethodManager) text.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Flag 0 and HIDE_NOT_ALWAYS are passed to toggleSoftInput as its show and hide flags.
			imm.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
