/*
 * Edits an existing approval type by reusing the add screen's form. initIntent fetches the record
 * by id as task 1, onSuccess fills the name and template fields, and submitting sends the edited
 * values back as task 2. On a successful save the parsed model is posted on the default EventBus
 * and the screen finishes.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.ApprovalTypeModel;
import com.alsator.wifiwork_android.model.WrapperApprovalType;
import com.alsator.wifiwork_android.util.JsonUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditApprovalTypeActivity extends AddApprovalTypeActivity {
    private ApprovalTypeModel approvalType;
    private int approvalId;

    /**
     * Replaces the parent's intent handling without calling super; with no id extra nothing is
     * fetched and approvalId stays 0. If the extra exists but is not an int, -1 is used.
     */
    protected void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("id")) {
                approvalId = intent.getIntExtra("id", -1);
                String requestUrl = "https://api2.officehub.example/api/ApprovalTypes/queryApprovalTypes?id="
                        + approvalId;
                ApiClient.sendGet(this, requestUrl, this, 1,
                        AccountCache.getInstance().getAccessToken());
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        applyStatusBar();
    }

    private void applyStatusBar() {
        // Sets the inherited actionType to 2 once super.initView has built the form.
        actionType = 2;
    }

    @Override
    public void setHeadText(TextView child) {
        // Sets the title directly without calling super.
        child.setText(R.string.approvalType_edit);
    }

    /**
     * Left empty, so this screen puts nothing into the header's right view.
     */
    @Override
    public void setHeadRight(TextView child) {
    }

    @Override
    public void onStart(String tag, int task) {
        // The same progress dialog covers both the initial load and the save.
        showDialog(getString(R.string.get_data));
    }

    @Override
    public void onSuccess(int code, String responseStr, int task) {
        dismissDialog();
        if (task == 1) {
            WrapperApprovalType model = WrapperApprovalType.getApprovalType(responseStr);
            if (model != null) {
                if (model.mCode == 200) {
                    // Only the first model is used; a null or empty list leaves the form blank.
                    List<ApprovalTypeModel> type = model.models;
                    if (type != null && !type.isEmpty()) {
                        approvalType = type.get(0);
                        fillForm(approvalType);
                    }
                }
            } else {
                showToasLen(responseStr);
            }
        } else if (task == 2) {
            try {
                // The save reply is read as raw JSON: Code 200 turns Obj into a model for
                // subscribers, any other code shows Message, and malformed JSON is only printed.
                JSONObject obj = new JSONObject(responseStr);
                String message = obj.optString("Message", "");
                int code2 = obj.optInt("Code", -1);
                if (code2 == 200) {
                    ApprovalTypeModel model = ApprovalTypeModel.getApprovalType(obj.optString("Obj"));
                    EventBus.getDefault().post(model);

                    finish();
                } else {
                    showToasLen(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void fillForm(ApprovalTypeModel type) {
        approvalTypeNameEdit.setText(type.mName);
        templateEdit.setText(type.mTemplate);
    }

    /**
     * Both fields must be non-empty; then Name, Template and Id are sent as JSON to this approval
     * type's URL as task 2.
     */
    final void initHeadViews() {
        String name = approvalTypeNameEdit.getText().toString();
        String templateText = templateEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToasLen(R.string.approvalType_name_no_null);
            return;
        }
        if (TextUtils.isEmpty(templateText)) {
            showToasLen(R.string.approvalType_template_no_null);
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("Name", name);
        params.put("Template", templateText);
        params.put("Id", approvalId);
        ApiClient.sendJsonPost(this, "https://api2.officehub.example/api/ApprovalTypes/" + approvalId,
                JsonUtils.mapToJson(params), this, 2, AccountCache.getInstance().getAccessToken());
    }

    @Override
    public void registListener() {
        submitButton.setOnClickListener(new EditApprovalTypeClickListener(this));
    }

    @Override
    public void onError(Throwable t, String strMsg, int task) {
        super.onError(t, strMsg, task);
    }
}
