/*
 * Turns the create-contact form into an edit form. initIntent reads a DepartmentContactsModel
 * passed under its simple class name and fills the fields. The header's right button then sends
 * the edited name, phone, email and worker id for that contact. fillForm writes to nameView, which
 * setHeadText assigns, so the header must be set up before initIntent runs.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;
import com.alsator.wifiwork_android.util.JsonUtils;

import java.util.HashMap;

public class EditContactActivity extends CreateContactActivity {
    private TextView nameView;
    private DepartmentContactsModel contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initIntent() {
        super.initIntent();
        Intent data = getIntent();
        if (data != null) {
            String simpleClassName = DepartmentContactsModel.class.getSimpleName();
            // The extra key is the model class's simple name, so the caller must store it under
            // that same key.
            boolean hasKey = data.hasExtra(simpleClassName);
            if (hasKey) {
                contact = (DepartmentContactsModel) data.getParcelableExtra(simpleClassName);
                fillForm(contact);
            }
        }
    }

    @Override
    public void setHeadText(TextView child) {
        this.nameView = child;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_right_tv:
                // verifyPass is inherited; when it fails only the contact info tip is shown. The
                // request uses task 1 and the contact's mID as userId.
                if (verifyPass()) {
                    HashMap<String, Object> parammap = applyStatusBar();
                    parammap.put("WorkerId", contact.mWorkerId);
                    String json = JsonUtils.mapToJson(parammap);
                    String requestUrl = "https://api2.officehub.example/api/Contact/PutContact?userId=" + contact.mID;
                    ApiClient.sendJsonPost(this, requestUrl, json, this, 1,
                            AccountCache.getInstance().getAccessToken());
                } else {
                    showToasLen(R.string.contact_info_no_null);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Collects the three editable fields; the caller adds WorkerId before serialising.
     */
    private HashMap<String, Object> applyStatusBar() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("UserName", nameEdit.getText().toString());
        map.put("PhoneNumber", phoneEdit.getText().toString());
        map.put("Email", mailEdit.getText().toString());
        return map;
    }

    private void fillForm(DepartmentContactsModel contact) {
        nameView.setText(contact.mUserName);
        nameEdit.setText(contact.mUserName);
        mailEdit.setText(contact.mEmail);
        phoneEdit.setText(contact.mPhoneNumber);
    }

    @Override
    protected String getDepartmentId() {
        // The department comes from the passed contact rather than from the parent's selection,
        // converted with String.valueOf.
        return String.valueOf(contact.mDepartmentIds);
    }

    @Override
    public void onSuccess(int code, String responseStr, int task) {
        // Hides the progress dialog before the parent handles the result.
        hideDialog();
        super.onSuccess(code, responseStr, task);
    }
}
