/*
 * Keeps QQ addresses out of the contact email field by truncating the text as it is typed.
 */
package com.alsator.wifiwork_android.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.alsator.wifiwork_android.R;

class QqEmailTextWatcher implements TextWatcher {
    final ContactDetailActivity2 activity;

    QqEmailTextWatcher(ContactDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The field itself is read, not s, and the text is trimmed.
        String email = activity.emailEditText.getText().toString().trim();
        // QQ addresses are refused: cut the input back to the '@'
        if (!TextUtils.isEmpty(email) && email.contains("@q")) {
            activity.showToasLen(R.string.no_input_qq_email);
            String substring = email.substring(0, email.indexOf("@") + 1);
            activity.emailEditText.setText(substring);
            activity.emailEditText.setSelection(activity.emailEditText.length());
        }
    }
}
