/*
 * Prefills the inherited approval form from an ApprovalModel passed in the launching Intent, keyed
 * by the model class's simple name. initIntent runs the base set-up, reads that extra and, when
 * present, hands it to applyStatusBar. applyStatusBar copies type, title, content, approvers,
 * creation time, attachments and visible range into the inherited views and selection fields. The
 * screen is titled as an edit and keeps the visible-range view clickable.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.model.ApprovalTypeModel;
import com.alsator.wifiwork_android.model.ApprovorsModel;
import com.alsator.wifiwork_android.model.AuthorityModel;
import com.alsator.wifiwork_android.model.BaseAttachment;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;
import com.alsator.wifiwork_android.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批 创建人视图
 */
public class ApprovalCreatorActivity extends CreateApprovalActivity {
    protected List   attachments2 = new ArrayList();
    private   Drawable icon;
    private ApprovalModel approval;

    /**
     * Reads the approval field and writes inherited views, so it needs approval non-null and the
     * base views already bound; it is only called from initIntent after the null check.
     */
    private void applyStatusBar() {
        ApprovalTypeModel type = new ApprovalTypeModel();
        type.mId = approval.mApprovedTypeId;
        // Type ids are 1-based: id 1 picks the first entry of approval_type_array and id 3 the
        // third; an id of 0 or one past the array length throws ArrayIndexOutOfBoundsException.
        type.mName = getResources().getStringArray(R.array.approval_type_array)[approval.mApprovedTypeId - 1];
        approvalTypeView.setText(type.mName);
        selectedApprovalType = type;
        approvalNameEt.setText(approval.mTitle);
        approvalContentEt.setText(approval.mContents);
        List<ApprovorsModel> selectPeople = approval.mApprovalApprovors;
        // Approvers become contact models that keep only id and user name; a null or empty list
        // leaves the inherited approvers and their label untouched.
        if (selectPeople != null) {
            List<DepartmentContactsModel> contacts = new ArrayList<>();
            for (ApprovorsModel approvor : selectPeople) {
                DepartmentContactsModel model = new DepartmentContactsModel();
                model.mID = approvor.mId;
                model.mUserName = approvor.mUserName;
                contacts.add(model);
            }
            if (!contacts.isEmpty()) {
                approvers = contacts;
                approvalPersonView.setText(getContactsStr(approvers));
            }
        }
        applyTimeView.setText(DateUtil.formatTime(approval.mCreatedTime));
        List<BaseAttachment> attachments = approval.mApprovalAttachments;
        // The attachment view and adapter are set up only when there is at least one attachment,
        // so an approval without attachments never builds them here.
        if (attachments != null && !attachments.isEmpty()) {
            initAttachmentView();
            buildeAttachementAdapter();
            attachAdapter.appendItems(attachments);
        }
        AuthorityModel authority;
        List<ApprovorsModel> visibleRanges = approval.mApprovalVisibleRanges;
        int visibleType = approval.mVisibleType;
        // Same 1-based lookup as the type: visible type 1 reads the first entry of
        // approval_visible_range.
        String visibleTypeStr = getResources().getStringArray(R.array.approval_visible_range)[visibleType - 1];
        visibleRangeView.setText(visibleTypeStr);
        // Only visible type 1 carries a contact list, with the flag true; a null range list
        // becomes an empty list, so that case never holds null. Any other type gets a null list
        // and false.
        switch (visibleType) {
            case 1:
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
    }

    @Override
    protected int getId() {
        return 1;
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
            // The extra is looked up under ApprovalModel's simple name, the same key
            // ApprovalCreatorDetailActivity uses when it passes the model on.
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
    protected void onCreate(Bundle savedInstanceState) {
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
