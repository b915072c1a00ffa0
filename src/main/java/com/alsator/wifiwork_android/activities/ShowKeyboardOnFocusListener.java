/*
 * Focus handler for an edit field on the move-to-folder screen. When the field gains focus, it
 * toggles the soft keyboard through the input method service. Losing focus does nothing.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowKeyboardOnFocusListener implements View.OnFocusChangeListener
{
    final ApprovalMoveToFolderActivity activity;
    private final EditText editText;

    ShowKeyboardOnFocusListener(ApprovalMoveToFolderActivity activity, EditText et)
    {
        this.activity = activity;
        editText = et;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // toggleSoftInput flips the keyboard's state, so if the keyboard is already showing, this
        // hides it.
        if (hasFocus)
            ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
