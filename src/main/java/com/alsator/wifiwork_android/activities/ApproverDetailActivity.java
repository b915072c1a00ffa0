/*
 * Shows an approval read-only to a person asked to approve it, reusing the CreateApprovalActivity
 * form. initIntent reads the approval under its simple class-name key and calls applyStatusBar.
 * applyStatusBar fills the type, title, content, visibility range, approvers, creation time,
 * attachments, operator history and version label. It also shows an agree/reject footer only if
 * the current user has not already acted and the displayed version is the current one. Agree and
 * reject open ApprovalPassActivity or RejectActivity with the same approval.
 */
package com.alsator.wifiwork_android.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.model.ApprovalOperatorModel;
import com.alsator.wifiwork_android.model.ApprovalTypeModel;
import com.alsator.wifiwork_android.model.ApprovorsModel;
import com.alsator.wifiwork_android.model.AuthorityModel;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.DateUtil;
import com.alsator.wifiwork_android.view.ApprovalLinearLayoutListView;
import com.alsator.wifiwork_android.view.ApprovalVersionPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审批：被审批人查看的审批详情
 *
 */
public class ApproverDetailActivity extends CreateApprovalActivity {
	protected ApprovalModel approval;

	/**
	 * Can be re-run to redraw the form, and the steps below clear and rebuild their state so
	 * repeated calls do not pile up.
	 */
	final void applyStatusBar() {
		List approvalVersionInfos = approval.mApprovalVersionInfos;
		versionInfos = approvalVersionInfos;
		// Only the first call records the approval's version as both the current and displayed
		// version; later calls keep those values.
		if (firstLoad) {
			dataVersion = approval.Version;
			shownVersion = dataVersion;
		}
		ApprovalTypeModel selectedApprovalType = new ApprovalTypeModel();
		selectedApprovalType.mId = approval.mApprovedTypeId;
		// mApprovedTypeId is one-based, so type 1 reads array element 0.
		selectedApprovalType.mName = getResources().getStringArray(R.array.approval_type_array)[approval.mApprovedTypeId - 1];
		approvalTypeView.setText(selectedApprovalType.mName);
		this.selectedApprovalType = selectedApprovalType;
		approvalNameEt.setText(approval.mTitle);
		approvalContentEt.setText(approval.mContents);
		List<ApprovorsModel> approvalVisibleRanges = approval.mApprovalVisibleRanges;
		int visibleType = approval.mVisibleType;
		// visibleType is also one-based; for example, 2 selects the second range string.
		String visibleRange = getResources().getStringArray(R.array.approval_visible_range)[visibleType - 1];
		visibleRangeView.setText(visibleRange);
		AuthorityModel authorityModel;
		// Type 1 turns the visible-range entries into a contact list, or an empty one when the
		// approval has none.
		if (visibleType == 1) {//指定人员
			if (approvalVisibleRanges != null) {
				List<DepartmentContactsModel> personList = new ArrayList<DepartmentContactsModel>();
				for (ApprovorsModel approvorsModel : approvalVisibleRanges) {
					DepartmentContactsModel department = new DepartmentContactsModel();
					department.mID = approvorsModel.mId;
					department.mUserName = approvorsModel.mUserName;
					personList.add(department);
				}
				authorityModel = new AuthorityModel(visibleType, visibleRange, personList, true);
			} else {
				List<DepartmentContactsModel> contacts = new ArrayList<DepartmentContactsModel>();
				authorityModel = new AuthorityModel(visibleType, visibleRange, contacts, true);
			}
		} else {
			authorityModel = new AuthorityModel(visibleType, visibleRange, null, false);
		}
		visibleAuthority = authorityModel;
		List<ApprovorsModel> approvalApprovors = approval.mApprovalApprovors;
		if (approvalApprovors != null) {
			List<DepartmentContactsModel> l = new ArrayList<DepartmentContactsModel>();
			for (ApprovorsModel approvorsModel : approvalApprovors) {
				DepartmentContactsModel department = new DepartmentContactsModel();
				department.mID = approvorsModel.mId;
				department.mUserName = approvorsModel.mUserName;
				l.add(department);
			}
			// The approvers field and its label change only when at least one approver is present.
			if (!l.isEmpty()) {
				approvers = l;
				approvalPersonView.setText(getContactsStr(l));
			}
		}
		applyTimeView.setText(DateUtil.formatTime(approval.mCreatedTime));
		List attachments = approval.mApprovalAttachments;
		// 初始化附件 视图
		initAttachmentView();
		// 构建附件 adapter
		buildeAttachementAdapter();
		// 清空原附件列表
		attachAdapter.clearItems();

		if (attachments != null && !attachments.isEmpty()) {
			attachAdapter.appendItems(attachments);
		} else {
			// When nothing is appended, an explicit notify redraws the cleared list.
			attachAdapter.notifyDataSetChanged();
		}
		setAttachCount();

		this.attachContainer.setVisibility(View.GONE);

		ApprovalModel model = approval;
		List<ApprovalOperatorModel> approvalSuggests = model.mApprovalSuggests;
		List<ApprovalOperatorModel> approvalReports = model.mApprovalReports;
		List<ApprovalOperatorModel> approvalOperators = model.mApprovalOperators;
		// operted becomes true if the user's id appears as an operator in the suggestion, report
		// or operator lists.
		String userID = AccountCache.getInstance().getCurrentAccount().getmUserId();
		boolean operted = false;
		if (approvalSuggests != null && !approvalSuggests.isEmpty()) {
			for (ApprovalOperatorModel operator : approvalSuggests) {
				if (operator.mOperaterId.equals(userID)) {
					operted = true;
				}
			}
		}
		if (approvalReports != null && !approvalReports.isEmpty()) {//汇报
			for (ApprovalOperatorModel operator : approvalReports) {
				if (operator.mOperaterId.equals(userID)) {
					operted = true;
				}
			}
		}
		if (approvalOperators != null && !approvalOperators.isEmpty()) {
			for (ApprovalOperatorModel operator : approvalOperators) {
				if (operator.mOperaterId.equals(userID)) {
					operted = true;
				}
			}
		}
		// The footer appears only for a user who has not acted, and only while showFoot returns
		// true.
		if (!operted) {
			if (showFoot()) {
				if (operatorFootView == null) {
					ViewStub operatorViewStub = (ViewStub) findViewById(R.id.approval_operator);
					// The stub is inflated once and the view is cached; later calls reuse it.
					operatorFootView = operatorViewStub.inflate();
				}
				// When an older version is displayed, the footer is hidden so only the current
				// version can be approved or rejected.
				if (shownVersion != dataVersion) {
					operatorFootView.setVisibility(View.GONE);
				}
				else{
					operatorFootView.setVisibility(View.VISIBLE);
				}
				// The buttons are looked up and rebound on every fill; their clicks go to onClick.
				agreeButton = (TextView) operatorFootView.findViewById(R.id.agree);
				agreeButton.setOnClickListener(this);
				rejectButton = (TextView) operatorFootView.findViewById(R.id.reject);
				rejectButton.setOnClickListener(this);
			}else{
				if (operatorFootView != null) {
					operatorFootView.setVisibility(View.GONE);
				}
			}

		} else {
			if (operatorFootView != null) {
				operatorFootView.setVisibility(View.GONE);
			}
		}
		final int version = approval.Version;
		versionTextView = (TextView) findViewById(R.id.approval_version);
		// Shows, for example, "V3" for version 3, and tapping it is handled by
		// ApproverDetailClickListener.
		versionTextView.setText("V"+version);
		View versionContainer = findViewById(R.id.approval_container_version);
		versionContainer.setVisibility(View.VISIBLE);
		ApprovalLinearLayoutListView listView = (ApprovalLinearLayoutListView) findViewById(R.id.approval_operator_container);
		listView.setAdapter(approval);
		versionTextView.setOnClickListener(new ApproverDetailClickListener(this));
		// Cleared so later fills keep the recorded current version.
		firstLoad =false;
	}

	protected TextView rejectButton;
	protected TextView agreeButton;
	private View operatorFootView;

	@Override
	protected boolean deleteMode() {
		return false;
	}

	protected List versionInfos = new ArrayList();
	ApprovalVersionPopupWindow attachmentView;
	TextView versionTextView;
	/**
	 * The version from the first fill, which the displayed version is compared against.
	 */
	private int dataVersion;
	private boolean firstLoad = true;
	int shownVersion;
	@Override
	protected void inflateView() {
		super.inflateView();
	}

	@Override
	protected void initIntent() {
		super.initIntent();
		Intent intent = getIntent();
		if (intent != null) {
			String key = ApprovalModel.class.getSimpleName();
			if (intent.hasExtra(key)) {
				// If the extra holds null, approval stays null and the form is not filled.
				approval = (ApprovalModel) intent.getSerializableExtra(key);
				if (null != approval) {
					applyStatusBar();
				}
			}
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void initView() {
		super.initView();

		// The name field is disabled and cannot take focus; the content field is disabled but
		// stays focusable.
		approvalNameEt.setEnabled(false);
		approvalNameEt.clearFocus();
		approvalNameEt.setFocusable(false);
		approvalNameEt.setFocusableInTouchMode(false);

		approvalTypeView.setEnabled(false);

		approvalContentEt.setEnabled(false);
		approvalContentEt.clearFocus();
		approvalContentEt.setFocusable(true);
		approvalContentEt.setFocusableInTouchMode(true);

	}

	@Override
	protected boolean isCrateApproval() {
		return false;
	}

	@Override
	public void onClick(View v) {
		// While there is no approval, every click is ignored, including the ones the base class
		// would handle.
		if (null == approval) {
			return;
		}
		switch (v.getId()) {

			case R.id.agree:
				HashMap<String, Object> extras = new HashMap<String, Object>();
				extras.put(ApprovalModel.class.getSimpleName(), approval);
				ActivityNavigator.startActivityWithExtras(ApproverDetailActivity.this, ApprovalPassActivity.class, extras, false);
				break;
			case R.id.reject:
				HashMap<String, Object> rejectExtras = new HashMap<String, Object>();
				rejectExtras.put(ApprovalModel.class.getSimpleName(), approval);
				ActivityNavigator.startActivityWithExtras(ApproverDetailActivity.this, RejectActivity.class, rejectExtras, false);
				break;
			default:
				// Other view ids fall through to the base class handler.
				super.onClick(v);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onError(Throwable e, String msg, int requestId) {
	}

	@Override
	public void onStart(String msg, int requestId) {
	}

	@Override
	public void onSuccess(int statusCode, String content, int requestId) {
		// A successful body Code stays silent; any other Code toasts the server Message, and a
		// non-200 HTTP status toasts the raw body.
		if (statusCode == 200) {
			try {
				JSONObject jsonObject = new JSONObject(content);
				int code = jsonObject.optInt("Code", -1);
				if (code != 200) {
					String message = jsonObject.optString("Message", "");
					showToasLen(message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			showToasLen(content);
		}
	}

	@Override
	protected boolean pickAttachment() {
		return false;
	}

	@Override
	protected boolean registEvent() {
		return false;
	}

	@Override
	public void registListener() {
		super.registListener();
	}

    /**
     * Gates the agree/reject footer in applyStatusBar; subclasses can override it to suppress the
     * footer.
     */
    protected boolean showFoot() {
        return true;
    }

    @Override
	protected boolean removeAttachment() {
		return false;
	}

	@Override
	public void setHeadRight(ImageView v) {
		super.setHeadRight(v);
		v.setVisibility(View.GONE);
	}

	@Override
	public void setHeadRight(TextView t) {
		t.setVisibility(View.GONE);
	}

	@Override
	public void setHeadText(TextView v) {
		super.setHeadText(v);
		v.setText(R.string.approval_detail);
	}

	protected boolean canLeaveMessage() {
		return true;
	}
}
