/*
 * Validates the registration form and submits it. onClick checks the seven fields in a fixed order
 * and stops at the first empty one with a toast that names it. It then checks that the password
 * and its confirmation match. Only when every check passes does it build a form map and post it to
 * the register endpoint, with the activity receiving the reply under request code 1. The EditText
 * views are captured once in the constructor, so every click reads those same views.
 */
package com.alsator.wifiwork_android.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.http.ApiClient;

import java.util.HashMap;

class RegisterSubmitListener implements View.OnClickListener {

    final RegisterAcitivty activity;
    private final EditText passwordInput;
    private final EditText usernameInput;
    private final EditText realNameInput;
    private final EditText confirmPasswordInput;
    private final EditText phoneInput;
    private final EditText emailInput;
    private final EditText orgNameInput;

    /**
     * Argument order matters: the password field comes first and the username second, unlike the
     * order of the map keys below. Passing two inputs in swapped positions would send their values
     * under the wrong keys without any error.
     */
    RegisterSubmitListener(final RegisterAcitivty registerAcitivty, final EditText pwdInput, final EditText usernameEdit, final EditText realNameEdit, final EditText confirmPwdEdit, final EditText phoneEdit, final EditText emailEdit, final EditText orgNameEdit) {
        activity = registerAcitivty;
        passwordInput = pwdInput;
        usernameInput = usernameEdit;
        realNameInput = realNameEdit;
        confirmPasswordInput = confirmPwdEdit;
        phoneInput = phoneEdit;
        emailInput = emailEdit;
        orgNameInput = orgNameEdit;
    }

    @Override
    public void onClick(final View view) {
        if (TextUtils.isEmpty(passwordInput.getText())) {
            // Concatenation joins the two CharSequence resources into one message, the field label
            // followed by the notempty suffix; only the first empty field is reported per click.
            Toast.makeText(activity.context, "" + activity.getText(R.string.password) + activity.getText(R.string.notempty), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(usernameInput.getText())) {
            Toast.makeText(activity.context, "" + activity.getText(R.string.username) + activity.getText(R.string.notempty), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(realNameInput.getText())) {
            Toast.makeText(activity.context, "" + activity.getText(R.string.realname) + activity.getText(R.string.notempty), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(confirmPasswordInput.getText())) {
            // An empty confirmation reuses the password label, so its toast reads exactly like the
            // one for an empty password.
            Toast.makeText(activity.context, "" + activity.getText(R.string.password) + activity.getText(R.string.notempty), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(phoneInput.getText())) {
            Toast.makeText(activity.context, "" + activity.getText(R.string.phone_number) + activity.getText(R.string.notempty), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(emailInput.getText())) {
            Toast.makeText(activity.context, "" + activity.getText(R.string.email) + activity.getText(R.string.notempty), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(orgNameInput.getText())) {
            Toast.makeText(activity.context, "" + activity.getText(R.string.orgname) + activity.getText(R.string.notempty), Toast.LENGTH_SHORT).show();
        } else if (!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
            Toast.makeText(activity.context, "" + activity.getText(R.string.pwd_no_equals), Toast.LENGTH_SHORT).show();
        } else {
            // Every field is read as a String here; all values have passed the non-empty checks
            // above.
            final HashMap<String, String> map = new HashMap<String, String>();
            map.put("UserName", usernameInput.getText().toString());
            map.put("Name", realNameInput.getText().toString());
            map.put("Password", passwordInput.getText().toString());
            map.put("ConfirmPassword", confirmPasswordInput.getText().toString());
            map.put("PhoneNumber", phoneInput.getText().toString());
            // Keys are sent exactly as written, including their mixed case ("email" and
            // "groupName" against "UserName" and "PhoneNumber").
            map.put("email", emailInput.getText().toString());
            map.put("groupName", orgNameInput.getText().toString());

            // The token argument is null, so no account credentials go with this request; request
            // code 1 identifies the reply in the activity's callback.
            ApiClient.sendFormWithAuth(activity.context, "https://api.officesuite.example/api/Account/Register", map, activity, 1, null);
        }
    }
}
