/*
 * Opens an existing approval for editing in the inherited form. initIntent reads the ApprovalModel
 * extra, and applyStatusBar copies its type id and name, title, content, approvers, creation time,
 * attachment list and visible range into inherited fields, then shows a version label. getId and
 * getAttachmentId answer the base class with the approval's own id and attachment ids. The back
 * button asks for confirmation before leaving.
 */
package com.alsator.wifiwork_android.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.model.ApprovalTypeModel;
import com.alsator.wifiwork_android.model.ApprovorsModel;
import com.alsator.wifiwork_android.model.AuthorityModel;
import com.alsator.wifiwork_android.model.BaseAttachment;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;
import com.alsator.wifiwork_android.settings.AppSettings;
import com.alsator.wifiwork_android.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批编辑界面
 */
public class ApprovalDetailEditActivity extends CreateApprovalActivity {
    protected List attachments3 = new ArrayList();
    private Drawable icon;
    private ApprovalModel approval;

    private void applyStatusBar() {
        ApprovalTypeModel type = new ApprovalTypeModel();
        type.mId = approval.mApprovedTypeId;
        // The type label comes from the model's own name instead of approval_type_array, so no
        // index lookup is needed here.
        approvalTypeView.setText(approval.mApprovedTypeName);
        selectedApprovalType = type;
        approvalNameEt.setText(approval.mTitle);
        approvalContentEt.setText(approval.mContents);
        List<ApprovorsModel> selectPeople = approval.mApprovalApprovors;
        if (selectPeople != null) {
            List<DepartmentContactsModel> contacts = new ArrayList<>();
            for (ApprovorsModel approvor : selectPeople) {
                DepartmentContactsModel model = new DepartmentContactsModel();
                model.mID = approvor.mId;
                // Here approvers keep id and mName, whereas the other approval screens copy
                // mUserName.
                model.mName = approvor.mName;
                contacts.add(model);
            }
            if (!contacts.isEmpty()) {
                approvers = contacts;
                approvalPersonView.setText(getContactsStr(approvers));
            }
        }
        applyTimeView.setText(DateUtil.formatTime(approval.mCreatedTime));
        // The inherited attachments field is pointed at the model's own list before the count is
        // refreshed.
        attachments = approval.mApprovalAttachments;
        setAttachCount();
        AuthorityModel authority;
        List<ApprovorsModel> visibleRanges = approval.mApprovalVisibleRanges;
        int visibleType = approval.mVisibleType;
        // 1-based lookup: visible type 2 reads the second entry of approval_visible_range, and 0
        // throws.
        String visibleTypeStr = getResources().getStringArray(R.array.approval_visible_range)[visibleType - 1];
        visibleRangeView.setText(visibleTypeStr);
        // Here visible type 2 carries the range contacts, with the flag true, and gets an empty
        // list when none are given; any other type gets null and false.
        switch (visibleType) {
            case 2:
                if (visibleRanges != null) {
                    ArrayList<DepartmentContactsModel> rangeContacts = new ArrayList<>();
                    for (ApprovorsModel range : visibleRanges) {
                        DepartmentContactsModel model = new DepartmentContactsModel();
                        model.mID = range.mId;
                        model.mUserName = range.mUserName;
                        rangeContacts.add(model);
                    }
                    authority = new AuthorityModel(visibleType, visibleTypeStr, rangeContacts, true);
                } else {
                    authority = new AuthorityModel(visibleType, visibleTypeStr, new ArrayList<DepartmentContactsModel>(), true);
                }
                break;
            default:
                authority = new AuthorityModel(visibleType, visibleTypeStr, null, false);
                break;
        }
        visibleAuthority = authority;

        int version = approval.Version;
        // For status 2 the label shows the next version, so Version 3 is displayed through
        // approval_version as 4; other statuses show Version unchanged.
        if (approval.ApprovalStatus == 2) {
            version++;
        }
        TextView versionView = (TextView) findViewById(R.id.approval_version);
        versionView.setText(getString(R.string.approval_version, version));
        versionView.setVisibility(View.VISIBLE);
    }

    /**
     * Finds the first attachment whose path equals the given one (a null-safe comparison) and
     * returns its mID converted through its string form to a long. It returns -1 when no approval
     * is loaded, when the approval has no attachments, or when nothing matches.
     */
    @Override
    protected long getAttachmentId(String path) {
        if (approval == null)
            return -1;

        List<BaseAttachment> attachments = approval.mApprovalAttachments;
        if (attachments == null || attachments.isEmpty())
            return -1;

        for (BaseAttachment attachment : attachments) {
            if (TextUtils.equals(path, attachment.mAttachPath))
                return Long.parseLong(attachment.mID + "");
        }
        return -1;
    }

    /**
     * Needs the approval loaded by initIntent; the id is cast to int.
     */
    @Override
    protected int getId() {
        return (int) approval.mId;
    }

    @Override
    protected void initApprovalVisibleRange() {
        super.initApprovalVisibleRange();
    }

    @Override
    protected void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        if (intent != null) {
            String className = ApprovalModel.class.getSimpleName();
            if (intent.hasExtra(className)) {
                approval = (ApprovalModel) intent.getSerializableExtra(className);
                if (approval != null) {
                    applyStatusBar();
                }
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    protected boolean isCrateApproval() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Back asks for confirmation: FinishOnClickListener handles the positive button and
            // NoopDialogListener the negative one; other clicks go to the base class.
            case R.id.toolbar_back_iv:
                new AlertDialog.Builder(this).setTitle(getString(R.string.quit_alert)).setIcon(android.R.drawable.ic_dialog_info).setPositiveButton(getString(R.string.confirm), new FinishOnClickListener(this)).setNegativeButton(getString(R.string.quit), new NoopDialogListener(this)).show();
                break;

            default:
                super.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class set-up already sees the flag.
        AppSettings.setCalendarChanged(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (icon != null) {
            icon = null;
        }
    }

    @Override
    public void registListener() {
        super.registListener();
        // Clicks on the visible-range view reach onClick, which hands them to the base class.
        visibleRangeView.setOnClickListener(this);
    }

    @Override
    public void setHeadRight(TextView headRightTextView) {
        super.setHeadRight(headRightTextView);
    }

    @Override
    public void setHeadText(TextView headTextView) {
        headTextView.setText(R.string.edit_approval);
    }

}
