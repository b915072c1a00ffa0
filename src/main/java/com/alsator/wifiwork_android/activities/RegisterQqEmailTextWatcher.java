/*
 * Watches a registration email field and blocks addresses whose part after the '@' starts with q.
 * When it finds one, it shows a toast and cuts the text so that it ends at the '@'.
 */
package com.alsator.wifiwork_android.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.alsator.wifiwork_android.R;

class RegisterQqEmailTextWatcher implements TextWatcher {

    final RegisterAcitivty activity;
    private final EditText inputView;

    RegisterQqEmailTextWatcher(final RegisterAcitivty registerAcitivty, final EditText editText) {
        activity = registerAcitivty;
        inputView = editText;
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {

    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
        // Reads and trims the field itself rather than charSequence, so any truncated text also
        // loses surrounding spaces.
        String content = inputView.getText().toString().trim();
        // QQ mail addresses are rejected: cut the input back to the '@'
        if (!TextUtils.isEmpty(content) && content.contains("@q")) {
            Toast.makeText(activity.context, R.string.no_input_qq_email, Toast.LENGTH_SHORT).show();
            String temp = content.substring(0, content.indexOf("@") + 1);
            inputView.setText(temp);
            // Puts the cursor at the end so typing continues after the '@'.
            inputView.setSelection(inputView.length());
        }
    }

    @Override
    public void afterTextChanged(final Editable editable) {

    }
}
