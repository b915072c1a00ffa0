/*
 * Screen for adding a suggestion to an approval, built on RejectActivity's screen, its
 * contentEditText and its approvalModel. The header's right text becomes a submit button, which
 * onClick handles here. Submitting posts the trimmed text and the approval id as JSON. The reply
 * goes to the callback methods this activity inherits.
 */
package com.alsator.wifiwork_android.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

// 意见
public class IdeaActivity extends RejectActivity {
    @Override
    protected int getContentResId() {
        return R.string.idea_content;
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_right_tv:
                // Text made only of whitespace counts as empty and is rejected with a toast before
                // any request is sent.
                String content = contentEditText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToasLen(R.string.idea_content_empty);
                    return;
                }
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("ApprovalId", (int) approvalModel.mId);
                params.put("Contents", content);
                // The approval's canPreCheck value travels in the query string, while the id and
                // text go in the JSON body.
                ApiClient.sendJson(IdeaActivity.this, "https://api2.officeapp.example/api/approval/SuggestApproval?canPreCheck=" + approvalModel.mCanPreCheck, JsonUtils.mapToJson(params), this, 0, AccountCache.getInstance().getAccessToken());
                break;
            default:
                // Every other view keeps the parent's click handling.
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setHeadRight(TextView tv) {
        // Does not call super; the label and the click handler are set only here.
        tv.setText(R.string.submit);
        tv.setOnClickListener(this);
    }

    @Override
    public void setHeadText(TextView tv) {
        tv.setText(R.string.idea);
    }
}
