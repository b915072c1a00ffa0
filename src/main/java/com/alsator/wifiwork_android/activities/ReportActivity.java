/*
 * Reuses RejectActivity's screen to report an approval with written content. The right header text
 * reads submit and, through onClick, runs this class's own applyStatusBar, which posts ApprovalId
 * and the trimmed Contents to the ReportApproval endpoint. The inherited callbacks handle the
 * reply, so success still returns to MainActivity.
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

/**
 * 上报审批
 */
public class ReportActivity extends RejectActivity{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void initView() {
        super.initView();

    }

    @Override
    protected int getContentResId() {
        return R.string.report_content;
    }

    @Override
    protected void initIntent() {
        super.initIntent();

    }

    @Override
    public void onClick(View v) {
        // The header button is caught here, so the parent's rejection request never fires for it.
        // Other clicks go to the parent.
        if(v.getId() == R.id.head_right_tv){
            applyStatusBar();
        }else{
            super.onClick(v);
        }

    }

    @Override
    public void setHeadText(TextView headText) {
        headText.setText(R.string.reported);
    }

    @Override
    public void setHeadRight(TextView headRight) {

        // super is not called, so the right header view gets only this text and this listener.
        headRight.setText(R.string.submit);
        headRight.setOnClickListener(this);
    }

    /**
     * Private methods are not overridden, so RejectActivity.initIntent still calls its own
     * applyStatusBar to set the title. This method is only the submit step.
     */
    private void applyStatusBar() {

        // The text is trimmed, so content made only of spaces counts as empty, unlike the
        // rejection comment.
        String content = contentEditText.getText().toString().trim();
        if(TextUtils.isEmpty(content)){
            showToasLen(R.string.report_content_empty);
        }else{
            HashMap<String, Object> maps = new HashMap<>();
            maps.put("ApprovalId", (int)approvalModel.mId);
            maps.put("Contents", content);
            String url = "https://api2.officeapp.example/api/approval/ReportApproval";
            String json = JsonUtils.mapToJson(maps);
            ApiClient.sendJson(this, url, json, this, 0, AccountCache.getInstance().getAccessToken());

        }


    }

}
