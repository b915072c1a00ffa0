/*
 * Watches the email field on the contact edit screen and rejects any address that contains @q.
 */
package com.alsator.wifiwork_android.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.alsator.wifiwork_android.R;

class ContactEmailTextWatcher implements TextWatcher {

    final ContactDetailEditActivity2 activity;

    ContactEmailTextWatcher(ContactDetailEditActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = activity.mailEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(str) && str.contains("@q")) {
            activity.showToasLen(R.string.no_input_qq_email);
            str = str.substring(0, str.indexOf("@") + 1);
            activity.mailEdit.setText(str);
            activity.mailEdit.setSelection(activity.mailEdit.length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
