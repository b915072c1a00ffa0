/*
 * Toggles the soft keyboard when the watched view gains focus, reaching the input method service
 * through the EditText's context.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class FocusShowKeyboardListener implements View.OnFocusChangeListener {
    final EventMoveToFolderActivity activity;
    private final EditText text;

    FocusShowKeyboardListener(EventMoveToFolderActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does nothing, and toggleSoftInput flips visibility rather than forcing the
        // keyboard shown.
        if (hasFocus) {
            ((InputMethodManager) this.text.getContext().getSystemService("input_method")).toggleSoftInput(0, 2);
        }
    }
}
