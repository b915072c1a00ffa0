/*
 * Approves an approval by reusing the RejectActivity screen with an agree title and hint. The
 * header confirm button posts the approval id, ApprovedStatus 1 and the trimmed comment to the
 * OperateApproval endpoint; every other click goes to RejectActivity.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.util.JsonUtils;

import java.util.HashMap;

/**
 * 审批通过
 */
public class ApprovalPassActivity extends RejectActivity {

	private void applyStatusBar() {
		// 审批通过提交
		HashMap<String, Object> param = new HashMap<String, Object>();
		// The long model id is narrowed to int for the request body; the reply is handled by
		// PassSubmitCallback as task 0.
		param.put("ApprovalId", (int) approvalModel.mId);
		param.put("ApprovedStatus", 1);
		param.put("Comment", contentEditText.getText().toString().trim());
		ApiClient.sendJson(this,
				"https://api.office.example/api/approval/OperateApproval",
				JsonUtils.mapToJson(param), new PassSubmitCallback(this),
				0,
				AccountCache.getInstance().getAccessToken());
	}

	@Override
	public void setHeadText(TextView textView) {
		textView.setText(R.string.agree);
	}

	@Override
	protected int getContentResId() {
		return R.string.agree_reason;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_right_tv:
			applyStatusBar();
			break;
		default:
			super.onClick(view);
			break;
		}
	}

	@Override
	public void initView() {
		super.initView();
	}
}
