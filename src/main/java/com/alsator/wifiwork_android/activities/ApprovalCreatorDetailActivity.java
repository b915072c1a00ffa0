/*
 * Shows an existing approval read-only and offers the current user only the actions their role
 * allows. initIntent reads the ApprovalModel extra, and applyStatusBar fills the inherited form,
 * rebuilds the attachment list and works out the visible range. It then decides which operator
 * buttons to show, disables the text fields and wires the version label. The first call records
 * the displayed version in initialVersion, and the buttons show only while currentVersion still
 * equals it. Clicks on the agree and reject views forward the same approval to the edit screen and
 * the pass screen.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.model.ApprovalOperatorModel;
import com.alsator.wifiwork_android.model.ApprovalTypeModel;
import com.alsator.wifiwork_android.model.ApprovorsModel;
import com.alsator.wifiwork_android.model.AuthorityModel;
import com.alsator.wifiwork_android.model.BaseAttachment;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.DateUtil;
import com.alsator.wifiwork_android.view.ApprovalLinearLayoutListView;
import com.alsator.wifiwork_android.view.ApprovalVersionPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 审批 创建人视图
 */
public class ApprovalCreatorDetailActivity extends CreateApprovalActivity {
    protected List items = new ArrayList();
    ApprovalModel approval;
    /**
     * Replaced by the approval's version list on each applyStatusBar call.
     */
    protected List versionInfos = new ArrayList();
    /**
     * Version currently shown; it is compared with initialVersion to hide the action buttons when
     * another version is on screen.
     */
    int currentVersion;
    TextView versionView;
    ApprovalVersionPopupWindow versionPopupWindow;
    private   int     initialVersion;
    /**
     * True until the end of the first applyStatusBar call, so initialVersion is captured only
     * once.
     */
    private   boolean firstLoad     = true;
    private   Drawable icon;
    /**
     * Root inflated from the approval_operator ViewStub; it stays null until a branch needs the
     * buttons.
     */
    private   View     operatorView;

    /**
     * Can run more than once: each part resets what it shows, so a repeat call redraws rather than
     * adds. Attachments are cleared, button visibility is set and listeners are replaced.
     */
    final void applyStatusBar() {
        versionInfos = approval.mApprovalVersionInfos;
        if (firstLoad) {
            initialVersion = approval.Version;
            currentVersion = initialVersion;
        }
        ApprovalTypeModel type = new ApprovalTypeModel();
        type.mId = approval.mApprovedTypeId;
        // Type id is 1-based into approval_type_array; 0 or an id past its end throws
        // ArrayIndexOutOfBoundsException.
        type.mName = getResources().getStringArray(R.array.approval_type_array)[approval.mApprovedTypeId - 1];
        approvalTypeView.setText(type.mName);
        selectedApprovalType = type;
        approvalNameEt.setText(approval.mTitle);
        approvalContentEt.setText(approval.mContents);
        List<ApprovorsModel> selectPeople = approval.mApprovalApprovors;

        if (selectPeople != null) {
            List<DepartmentContactsModel> contacts = new ArrayList<DepartmentContactsModel>();
            for (ApprovorsModel approvor : selectPeople) {
                DepartmentContactsModel model = new DepartmentContactsModel();
                model.mID = approvor.mId;
                model.mUserName = approvor.mUserName;
                contacts.add(model);
            }
            // Only a non-empty approver list replaces the inherited approvers and their label.
            if (!contacts.isEmpty()) {
                approvers = contacts;
                approvalPersonView.setText(getContactsStr(approvers));
            }
        }
        applyTimeView.setText(DateUtil.formatTime(approval.mCreatedTime));

        List<BaseAttachment> attachments = approval.mApprovalAttachments;
        initAttachmentView();
        buildeAttachementAdapter();
        // Clearing first keeps a repeat call from appending the same attachments twice; the empty
        // branch still notifies so the list redraws after the clear.
        attachAdapter.clearItems();
        if (attachments != null && !attachments.isEmpty()) {
            attachAdapter.appendItems(attachments);
        } else {
            attachAdapter.notifyDataSetChanged();
        }
        setAttachCount();
        // The attachment container starts hidden whether or not attachments were loaded.
        attachContainer.setVisibility(View.GONE);

        AuthorityModel authority;
        List<ApprovorsModel> visibleRanges = approval.mApprovalVisibleRanges;
        int visibleType = approval.mVisibleType;
        String visibleTypeStr = getResources().getStringArray(R.array.approval_visible_range)[visibleType - 1];
        visibleRangeView.setText(visibleTypeStr);
        // Visible type 1 carries the range contacts, with the flag true, and gets an empty list
        // when the approval has none; every other type gets null and false.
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
        ApprovalModel current = approval;
        // Status 2: the only action offered is to edit again, on the agree view, and the reject
        // view is hidden.
        if (current.ApprovalStatus == 2) {
            // ViewStub.inflate works once and the stub leaves the hierarchy afterwards, so the
            // inflated root is cached in operatorView and reused on later calls.
            if (operatorView == null) {
                operatorView = ((ViewStub) findViewById(R.id.approval_operator)).inflate();
            }

            // Buttons appear only while the displayed version is the one first loaded; for
            // example, initialVersion 3 with currentVersion 2 hides them.
            if (currentVersion != initialVersion) {
                operatorView.setVisibility(View.GONE);
            } else {
                operatorView.setVisibility(View.VISIBLE);
            }
            TextView agreeView = (TextView) operatorView.findViewById(R.id.agree);
            agreeView.setText(R.string.again_edit);
            agreeView.setOnClickListener(this);
            TextView rejectView = (TextView) operatorView.findViewById(R.id.reject);
            rejectView.setVisibility(View.GONE);
            versionView = (TextView) findViewById(R.id.approval_version);
            versionView.setText("V" + approval.Version);
            findViewById(R.id.approval_container_version).setVisibility(View.VISIBLE);
        } else {
            versionView = (TextView) findViewById(R.id.approval_version);
            versionView.setText("V" + approval.Version);
            findViewById(R.id.approval_container_version).setVisibility(View.VISIBLE);

            // 当前用户是否出现在意见或审核处理的记录中
            current = approval;
            List<ApprovalOperatorModel> suggests = current.mApprovalSuggests;
            List<ApprovalOperatorModel> rejectOperators = current.mApprovalReports;
            List<ApprovalOperatorModel> operators = current.mApprovalOperators;
            // The current account's user id is what every membership check below compares against.
            String accountId = AccountCache.getInstance().getCurrentAccount().getmUserId();
            boolean inOperators = false;

            // All three lists, suggests, reports and operators, are searched. Every entry's
            // mOperaterId must be non-null.
            if (suggests != null && !suggests.isEmpty()) {
                for (ApprovalOperatorModel suggestor : suggests) {
                    if (suggestor.mOperaterId.equals(accountId))
                        inOperators = true;
                }
            }
            if (rejectOperators != null && !rejectOperators.isEmpty()) {
                for (ApprovalOperatorModel rejector : rejectOperators) {
                    if (rejector.mOperaterId.equals(accountId))
                        inOperators = true;
                }
            }
            if (operators != null && !operators.isEmpty()) {
                for (ApprovalOperatorModel operator : operators) {
                    if (operator.mOperaterId.equals(accountId))
                        inOperators = true;
                }
            }
            // Edit and agree are offered only to a user with no suggestion, report or operation
            // record, and only when the status is not 1; otherwise an already inflated button bar
            // is hidden.
            if (!inOperators) {
                if (approval.ApprovalStatus != 1) {
                    if (operatorView == null) {
                        operatorView = ((ViewStub) findViewById(R.id.approval_operator)).inflate();
                    }

                    if (currentVersion != initialVersion) {
                        operatorView.setVisibility(View.GONE);
                    } else {
                        operatorView.setVisibility(View.VISIBLE);
                    }

                    TextView agreeView = (TextView) operatorView.findViewById(R.id.agree);
                    agreeView.setText(R.string.edit);
                    agreeView.setOnClickListener(this);

                    TextView rejectView = (TextView) operatorView.findViewById(R.id.reject);
                    rejectView.setText(R.string.agree);
                    rejectView.setOnClickListener(this);

                    // The agree button stays only for users listed as approvers; TextUtils.equals
                    // also tolerates a null id on either side. Example: with status 3, a user
                    // absent from all three record lists but listed among the approvors, viewing
                    // the initial version, sees both edit and agree.
                    List<ApprovorsModel> approvors = approval.mApprovalApprovors;
                    boolean isAuditor = false;//判断审核人
                    if (approvors != null && !approvors.isEmpty()) {
                        for (ApprovorsModel approvor : approvors) {
                            if (TextUtils.equals(accountId, approvor.mId)) {
                                isAuditor = true;
                                break;
                            }
                        }
                    }
                    if (!isAuditor) {
                        rejectView.setVisibility(View.GONE);
                        rejectView.setOnClickListener(null);
                    }
                } else {
                    if (operatorView != null)
                        operatorView.setVisibility(View.GONE);
                }
            } else {
                if (operatorView != null)
                    operatorView.setVisibility(View.GONE);
            }
        }
        // The operator list view is filled straight from the whole approval model.
        ApprovalLinearLayoutListView operatorContainer = (ApprovalLinearLayoutListView) findViewById(R.id.approval_operator_container);
        operatorContainer.setAdapter(approval);

        // Name and content are made non-editable and non-focusable so the inherited form becomes
        // read-only; the visible range is disabled too. versionView was assigned in both status
        // branches above, so the version listener below has a view to attach to.
        approvalNameEt.setEnabled(false);
        approvalNameEt.clearFocus();
        approvalNameEt.setFocusable(false);
        approvalNameEt.setFocusableInTouchMode(false);

        approvalContentEt.setEnabled(false);
        approvalContentEt.clearFocus();
        approvalContentEt.setFocusable(false);
        approvalContentEt.setFocusableInTouchMode(false);

        visibleRangeView.setEnabled(false);
        //版本切换
        versionView.setOnClickListener(new ApprovalTypeClickListener(this));
        // Setting firstLoad false as the last step freezes initialVersion for every later call.
        firstLoad = false;
    }

    @Override
    protected boolean deleteMode() {
        return false;
    }

    @Override
    protected int getId() {
        return 1;
    }

    @Override
    protected void initApprovalVisibleRange() {
        super.initApprovalVisibleRange();
    }

    /**
     * The extra key is ApprovalModel's simple name, matching the key onClick uses when it forwards
     * the approval.
     */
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

        HashMap<String, Object> data;
        // The agree view carries the edit label and the reject view the agree label, so agree
        // opens the edit screen and reject opens the pass screen, each with this approval under
        // the simple-name key.
        switch (v.getId()) {
            case R.id.agree:
                //同意按钮-编辑按钮
                data = new HashMap<String, Object>();
                data.put(ApprovalModel.class.getSimpleName(), approval);
                ActivityNavigator.startActivityWithExtras(this, ApprovalDetailEditActivity.class, data, false);
                break;
            case R.id.reject:
                //驳回按钮-同意按钮
                data = new HashMap<String, Object>();
                data.put(ApprovalModel.class.getSimpleName(), approval);
                ActivityNavigator.startActivityWithExtras(this, ApprovalPassActivity.class, data, false);
                break;
            default:
                super.onClick(v);
        }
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
        // Dismissing the popup before the activity is gone avoids leaking its window; clearing the
        // field drops the reference.
        if (versionPopupWindow != null) {
            versionPopupWindow.dismiss();
            versionPopupWindow = null;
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
        visibleRangeView.setOnClickListener(this);
    }

    @Override
    protected boolean removeAttachment() {
        return false;
    }

    @Override
    public void setHeadRight(TextView headRightTextView) {
        // The header's right-hand view is hidden instead of being set up by the base class.
        headRightTextView.setVisibility(View.GONE);
    }

    @Override
    public void setHeadText(TextView headTextView) {
        headTextView.setText(R.string.approval_detail);
    }

}
