/*
 * Shows one approval record and builds its action footer from the current user's role on that
 * approval. initIntent can bind an approval passed in the intent at once, then always fetches the
 * record by id; onSuccess replaces approval and calls bindApproval again. bindApproval fills the
 * text views, then bindOperationButtons picks the creator, approver, secretary or visitor footer.
 * The shared firstLoad flag fixes serverVersion and currentVersion on the first bind only, and
 * every footer is hidden while they differ. The header's more button opens either a version popup
 * or, for status 1, a menu whose choices reach more(), where printing uses request type 103.
 */
package com.alsator.wifiwork_android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.callback.ItemCallback;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.adapter.OnDeleteClickListener;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.model.ApprovalOperatorModel;
import com.alsator.wifiwork_android.model.ApprovalTypeModel;
import com.alsator.wifiwork_android.model.ApprovalVersionInfo;
import com.alsator.wifiwork_android.model.ApprovorsModel;
import com.alsator.wifiwork_android.model.BaseAttachment;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.DateUtil;
import com.alsator.wifiwork_android.util.UiUtils;
import com.alsator.wifiwork_android.view.AlertDialog;
import com.alsator.wifiwork_android.view.ApprovalLinearLayoutListView;
import com.alsator.wifiwork_android.view.ApprovalVersionPopupWindow;
import com.alsator.wifiwork_android.view.HeadMorePopupWindow;
import com.alsator.wifiwork_android.view.OnMoreActionListener;

import it.sephiroth.android.library.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  审批详情页
 */

public class ApprovalDetailInfoActivity extends ActivityProxy implements OnDeleteClickListener, ItemCallback<ApprovalTypeModel>, TaskCallback,OnMoreActionListener,AdapterView.OnItemClickListener{
	
	protected TextView titleText;
	protected TextView applyTimeText;
	protected TextView approvedTypeText;
	protected TextView applyUserNameText;
	protected TextView visibleRangeText;
	protected TextView approvorText;
	protected TextView versionText;
	protected TextView contentText;
	protected TextView attachmentCountText;
	protected ImageView contentToggleImage;
	protected ImageView operatorListToggle;
	private  Drawable  downArrow;
	private  Drawable  upArrow;
	protected List<ApprovalVersionInfo> versionInfos = new ArrayList<ApprovalVersionInfo>();
	protected List<BaseAttachment> attachments = new ArrayList<BaseAttachment>();
	
	/**
	 * Version taken from the approval on the first bind only. currentVersion starts equal to it,
	 * and footers are shown only while the two match.
	 */
	private int serverVersion;
	int currentVersion;
	/**
	 * True while the content text is shown. Each tap on its arrow flips it.
	 */
	private boolean contentExpanded = true;
	private boolean operatorExpanded = true;
	/**
	 * Makes bindApproval copy the version fields only once. Later rebinds from the server keep any
	 * currentVersion already set.
	 */
	private boolean firstLoad = true;
	Context hostActivity;
	ApprovalModel approval;
	/**
	 * A ViewStub can be inflated only once, so the inflated footer is cached here and reused by
	 * every binding method. Most of them check it for null before inflating.
	 */
	private View operatorView;//底部操作按钮
	protected ApprovalLinearLayoutListView operatorContainer;
	private ApprovalVersionPopupWindow versionPopup;
	protected ImageView headRightView;
	private HeadMorePopupWindow moreWindow;
	
	/**
	 * When true, each successful load broadcasts REFRESH_NO_READ_APPROVAL before rebinding.
	 */
	private Boolean isNew = false;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_approval_detail_info;
	}

	@Override
	public void initView() {
		super.initView();
		hostActivity = this;
		titleText = (TextView)findViewById(R.id.approval_title);
		applyTimeText = (TextView)findViewById(R.id.apply_time);
		approvedTypeText = (TextView)findViewById(R.id.approved_Type);
		applyUserNameText = (TextView)findViewById(R.id.apply_userName);
		visibleRangeText = (TextView)findViewById(R.id.approval_visible_range);
		approvorText = (TextView)findViewById(R.id.approvor);
		versionText = (TextView)findViewById(R.id.approvalversion);
		contentToggleImage = (ImageView)findViewById(R.id.imgV_approval_content);
		contentToggleImage.setOnClickListener(this);
		contentText = (TextView)findViewById(R.id.approval_content);
		attachmentCountText = (TextView)findViewById(R.id.approval_attachment_count);
		operatorContainer = (ApprovalLinearLayoutListView)findViewById(R.id.approval_operator_container);
		operatorListToggle = (ImageView)findViewById(R.id.imgV_approval_operator_list);
		operatorListToggle.setOnClickListener(this);
		
		Resources res=this.getResources();
		downArrow = res.getDrawable(R.drawable.down_arrow);
		upArrow = res.getDrawable(R.drawable.up_arrow);
	}
	
	/**
	 * Resolves the record id and requests it. An "Id" int extra overrides the id of a passed
	 * ApprovalModel, and -1 is sent when neither extra is present.
	 */
	@Override
	protected void initIntent() {
		super.initIntent();
		Intent intent = getIntent();
		if(intent == null){
			return;
		}
		long id = -1;
		String loadUrl = "";
		
		final String approvalKey = ApprovalModel.class.getSimpleName();
		if (intent.hasExtra(approvalKey)) {
			approval = (ApprovalModel) intent.getSerializableExtra(approvalKey);
			// Binding the passed model first fills the screen before the network reply arrives.
			// The reply then rebinds with fresh data.
			if (approval != null) {
				id = approval.mId;
				bindApproval();
			}
		}
		
		if(intent.hasExtra("isnew")){
			isNew = intent.getBooleanExtra("isnew",false);
		}
		
		if (intent.hasExtra("Id")) {
			id = intent.getIntExtra("Id", -1);
		}
		
		
		// Request type 0 marks this as the detail load. onSuccess treats every type except 103 as
		// a load and rebinds.
		loadUrl = "https://api.approvals.example/api/approval/getApprovalById?id=" + id;
		ApiClient.sendGet(this, loadUrl, this, 0, AccountCache.getInstance()
				.getAccessToken());
	}

	/**
	 * Copies every displayed field from approval into the views and rebuilds the footer. It runs
	 * once per model received, from the intent or from each server reply.
	 */
	final void bindApproval() {
		if (firstLoad) {
			serverVersion = approval.Version;
			currentVersion = serverVersion;
		}
		
		ApprovalTypeModel approvalType = new ApprovalTypeModel();
		approvalType.mId = approval.mApprovedTypeId;
		titleText.setText(approval.mTitle);
		applyTimeText.setText(DateUtil.formatDate(approval.mCreatedTime));
		approvedTypeText.setText(approval.mApprovedTypeName);
		applyUserNameText.setText(approval.CreateByName);
		
		List<ApprovorsModel> approvors =approval.mApprovalVisibleRanges; 
		//获取可见范围
		int type = approval.mVisibleType;
		if(type<1){
			type = 1;
		}
		String visible = getResources().getStringArray(R.array.approval_visible_range)[type-1];
		Log.i("mVisibleType", String.valueOf(type));
		// Type 2 shows the range members' names instead of the array label. With a null or empty
		// member list the text keeps whatever it showed before.
		if (type ==2) {
			if (approvors!=null) {
				List<DepartmentContactsModel> contactsModels = new ArrayList<DepartmentContactsModel>();
				for (ApprovorsModel approvorsModel : approvors) {
					DepartmentContactsModel contactsModel = new DepartmentContactsModel();
					contactsModel.mID= approvorsModel.mId;
					contactsModel.mName = approvorsModel.mName;
					contactsModels.add(contactsModel);
				}
				if (!contactsModels.isEmpty()) {
					String names = getContactsStr(contactsModels);
					visibleRangeText.setText(names);
				}
			}
			
		}else {
			visibleRangeText.setText(visible);
		}
		//获取审批人
		List<ApprovorsModel> approvorNames = approval.mApprovalApprovors;
		// The approver names are joined with spaces. If the list is null or empty, the previous
		// text is left unchanged.
		if (approvorNames!=null) {
			List<DepartmentContactsModel> contactsModels = new ArrayList<DepartmentContactsModel>();
			for (ApprovorsModel approvorsModel : approvorNames) {
				DepartmentContactsModel contactsModel = new DepartmentContactsModel();
				contactsModel.mID= approvorsModel.mId;
				contactsModel.mName = approvorsModel.mName;
				contactsModels.add(contactsModel);
			}
			if (!contactsModels.isEmpty()) {
				String names = getContactsStr(contactsModels);
				approvorText.setText(names);
			}
			
		}
		versionInfos = approval.mApprovalVersionInfos;
		if (firstLoad) {
			serverVersion = approval.Version;
			currentVersion = serverVersion;
		}
		// For example, currentVersion 3 with four version infos gives "3 共 4 个版本 ". A null list
		// counts as 0.
		String verionFormat = "%d 共 %d 个版本 ";
		String version = String.format(verionFormat, currentVersion, versionInfos == null ? 0 : versionInfos.size());
		versionText.setText(version);
		//获取审批内容
		contentText.setText(approval.mContents);
		//获取附件信息
		attachments = approval.mApprovalAttachments;
		// The count is clickable only when there is at least one attachment. Otherwise the
		// listener is removed, so a rebind with fewer attachments disables the old click.
		if (attachments!=null && attachments.size() > 0) {
			attachmentCountText.setOnClickListener(this);
		}else {
			attachmentCountText.setOnClickListener(null);
		}
		setAttachCount();
		//审批操作记录
		operatorContainer.setAdapter(approval);
		bindOperationButtons();
		// Cleared only after the footer is bound, so the footer's version comparison on the first
		// bind uses the values set above.
		firstLoad = false;
	}
	
	/**
	 * Roles are tested in a fixed order, so a user flagged as both creator and approver gets only
	 * the creator footer.
	 */
	private void bindOperationButtons() {
		if (approval.IsCreater) { //创建者
			Log.i("BindOperationButton", "创建者");
			bindCreatorButtons();
		} else if (approval.IsApprovor) { //审批人
			Log.i("BindOperationButton", "审批人");
			bindApprovorButtons();
		} else if (approval.IsSecretary) { //秘书
			Log.i("BindOperationButton", "秘书");
			bindSecretaryButtons();
		} else { //普通访问者
			Log.i("BindOperationButton", "普通访问者");
			bindVisitorButtons();
		}
	} 
	/**
	 * Hook read only by the secretary and approver bindings. Returning false there hides the
	 * footer even when the user has not acted.
	 */
	protected boolean showFoot(){
		return true;
	}
	 
	/**
	 * Status 2 offers the creator an edit-again button and hides the second button. Any other
	 * status offers edit, plus agree when the creator is also a listed approver. This happens only
	 * if the user has not acted yet and the status is not 1.
	 */
	private void bindCreatorButtons() {
		//操作按钮
		if(approval.ApprovalStatus==2){  //被打回,再次编辑
			if (operatorView == null) {
				ViewStub stub = (ViewStub)findViewById(R.id.approval_operator);
				operatorView = stub.inflate();
			}
			if(currentVersion!=serverVersion){
				operatorView.setVisibility(View.GONE);
			}else {
				operatorView.setVisibility(View.VISIBLE);
			}
			// Both footer buttons open ApprovalDetailEditActivity with the whole model as a
			// serializable extra.
			TextView agreeView = (TextView)operatorView.findViewById(R.id.agree);
			agreeView.setText(R.string.again_edit);
			agreeView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(hostActivity,ApprovalDetailEditActivity.class);
					intent.putExtra(ApprovalModel.class.getSimpleName(), approval);		
					startActivity(intent);
				}
			});
			
			TextView rejectView = (TextView)operatorView.findViewById(R.id.reject);
			rejectView.setOnClickListener(new OnClickListener() {
				
					@Override
					public void onClick(View v) {
					}
				});
			rejectView.setVisibility(View.GONE);
		}else {
			// The current user's id is compared with mOperaterId in each record list. A match in
			// any list sets isOperated.
			String memberid = AccountCache.getInstance().getCurrentAccount().getmUserId();
			// 以下判断审批当前人已经操作过了 不新增回复按钮和关闭按钮
			boolean isOperated = false;
			// All three lists, suggests, reports and operators, are scanned.
			if(approval.mApprovalSuggests != null && !approval.mApprovalSuggests.isEmpty()) {
				for (ApprovalOperatorModel operate : approval.mApprovalSuggests) {
					if (operate.mOperaterId.equals(memberid)) {
						isOperated = true;
					}
				}
			}
			if(approval.mApprovalReports != null && !approval.mApprovalReports.isEmpty()){
				for (ApprovalOperatorModel operate : approval.mApprovalReports) {
					// When the approval marks the user as secretary, that user's reports do not
					// count as having acted.
					if (operate.mOperaterId.equals(memberid)&&! approval.IsSecretary) {//  秘书的评论不算入在内
						isOperated = true;
					}
				}
			}
			if(approval.mApprovalOperators != null && !approval.mApprovalOperators.isEmpty()){
				for (ApprovalOperatorModel operate : approval.mApprovalOperators) {
					if (operate.mOperaterId.equals(memberid)) {
						isOperated = true;
					}
				}
			}
			// The footer appears only when the user has not acted and the status is not 1. In
			// every other case an already inflated footer is hidden.
			if (!isOperated){ 
				if (approval.ApprovalStatus!=1) {
				if(operatorView == null){
					ViewStub stub = (ViewStub)findViewById(R.id.approval_operator);
					operatorView = stub.inflate();
				}
				if(currentVersion!=serverVersion){
					operatorView.setVisibility(View.GONE);
				}else {
					operatorView.setVisibility(View.VISIBLE);
				}
				TextView agreeView = (TextView)operatorView.findViewById(R.id.agree);
				agreeView.setText(R.string.edit);
			
				agreeView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(hostActivity,ApprovalDetailEditActivity.class);
						intent.putExtra(ApprovalModel.class.getSimpleName(), approval);					
						startActivity(intent);
					}
				});
				
				TextView rejectView = (TextView)operatorView.findViewById(R.id.reject);
				rejectView.setText(R.string.agree);
		
				// The second button is relabelled "agree" and wired to the pass-menu listener. It
				// is then hidden below unless the creator is in mApprovalApprovors.
				rejectView.setOnClickListener(new PassApprovalMenuClickListener(ApprovalDetailInfoActivity.this));
				
				// Set when the creator's id appears among the approvers. TextUtils.equals also
				// treats two null ids as equal.
				boolean isa = false;
				List<ApprovorsModel> appros = approval.mApprovalApprovors;
				if (appros!=null&&!appros.isEmpty()) {
					for (ApprovorsModel approvors : appros) {
						String mid = approvors.mId;
						if (TextUtils.equals(memberid, mid)) {
							isa = true;
							break;
						}
					}
				}
				//非审批人隐藏同意按钮
				if (!isa) {
					rejectView.setVisibility(View.GONE);
					rejectView.setOnClickListener(null);
				}
				} else {
					if(operatorView != null){
						operatorView.setVisibility(View.GONE);
					}
				}
			}else {
				if(operatorView != null){
					operatorView.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * 秘书
	 */
	private void bindSecretaryButtons() {
		String memberid = AccountCache.getInstance().getCurrentAccount().getmUserId();
		//操作按钮
		// 以下判断审批当前人已经操作过了 不新增回复按钮和汇报按钮
		boolean isOperated = false;
		// As for the creator, all three lists are scanned. Any earlier action by this user hides
		// the footer.
		if(approval.mApprovalSuggests != null && !approval.mApprovalSuggests.isEmpty()) {
			for (ApprovalOperatorModel operate : approval.mApprovalSuggests) {
				if (operate.mOperaterId.equals(memberid)) {
					isOperated = true;
				}
			}
		}
		if(approval.mApprovalReports != null && !approval.mApprovalReports.isEmpty()){
			for (ApprovalOperatorModel operate : approval.mApprovalReports) {
				if (operate.mOperaterId.equals(memberid)) {
					isOperated = true;
				}
			}
		}
		if(approval.mApprovalOperators != null && !approval.mApprovalOperators.isEmpty()){
			for (ApprovalOperatorModel operate : approval.mApprovalOperators) {
				if (operate.mOperaterId.equals(memberid)) {
					isOperated = true;
				}
			}
		}
		if (!isOperated){ 
			
			if (showFoot()) {
				if(operatorView == null){
					ViewStub stub = (ViewStub)findViewById(R.id.approval_operator);
					operatorView = stub.inflate();
				}
				if(currentVersion!=serverVersion){
					operatorView.setVisibility(View.GONE);
				}else {
					operatorView.setVisibility(View.VISIBLE);
				}
				TextView agreeView = (TextView)operatorView.findViewById(R.id.agree);
				// For a secretary, the first button opens ReportActivity and the second opens
				// IdeaActivity. Both get the model as an extra.
				agreeView.setText(R.string.reported);
			
				agreeView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ApprovalDetailInfoActivity.this, ReportActivity.class);
						intent.putExtra(ApprovalModel.class.getSimpleName(), approval);
						startActivity(intent);
					}
				});
				
				TextView rejectView = (TextView)operatorView.findViewById(R.id.reject);
				rejectView.setText(R.string.opinion);
				rejectView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ApprovalDetailInfoActivity.this, IdeaActivity.class);
						intent.putExtra(ApprovalModel.class.getSimpleName(), approval);
						startActivity(intent);
					}
				});
			} else {
				if(operatorView != null){
					operatorView.setVisibility(View.GONE);
				}
			}
					
		}else {
			if(operatorView != null){
				operatorView.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 审批人
	 */
	private void bindApprovorButtons() {
		// The same three-list scan as for the other roles. An approver who appears in any of them
		// gets no agree or reject buttons.
		String memberid = AccountCache.getInstance().getCurrentAccount().getmUserId();
		// 以下判断审批当前人已经操作过了 不新增同意按钮和驳回按钮
		boolean isOperated = false;
		if(approval.mApprovalSuggests != null && !approval.mApprovalSuggests.isEmpty()) {
			for (ApprovalOperatorModel operate : approval.mApprovalSuggests) {
				if (operate.mOperaterId.equals(memberid)) {
					isOperated = true;
				}
			}
		}
		if(approval.mApprovalReports != null && !approval.mApprovalReports.isEmpty()){
			for (ApprovalOperatorModel operate : approval.mApprovalReports) {
				if (operate.mOperaterId.equals(memberid)) {
					isOperated = true;
				}
			}
		}
		if(approval.mApprovalOperators != null && !approval.mApprovalOperators.isEmpty()){
			for (ApprovalOperatorModel operate : approval.mApprovalOperators) {
				if (operate.mOperaterId.equals(memberid)) {
					isOperated = true;
				}
			}
		}
		if (!isOperated){ 
			
			if (showFoot()) {
				if(operatorView == null){
					ViewStub stub = (ViewStub)findViewById(R.id.approval_operator);
					operatorView = stub.inflate();
				}
				if(currentVersion!=serverVersion){
					operatorView.setVisibility(View.GONE);
				}else {
					operatorView.setVisibility(View.VISIBLE);
				}
				((TextView)operatorView.findViewById(R.id.agree)).setOnClickListener(new PassApprovalClickListener(this));
				
				TextView rejectView = (TextView)operatorView.findViewById(R.id.reject);
				rejectView.setBackgroundColor(Color.RED);
				rejectView.setOnClickListener(new RejectClickListener(this));
			} else {
				if(operatorView != null){
					operatorView.setVisibility(View.GONE);
				}
			}
					
		}else {
			if(operatorView != null){
				operatorView.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 普通访问者
	 */
	private void bindVisitorButtons() {
		//普通访问者隐藏操作按钮
		ViewStub stub = (ViewStub)findViewById(R.id.approval_operator);
		// The stub is inflated only if it is still found. The footer is then hidden at once, so
		// visitors never see buttons.
		if (stub!=null) {
			operatorView = stub.inflate();
			operatorView.setVisibility(View.GONE);
		}	
	}
	/**
	 * Shows the more icon and keeps it as headRightView, the anchor for the version popup.
	 */
	@Override
	public void setHeadRight(ImageView v) {
		super.setHeadRight(v);
		v.setVisibility(View.VISIBLE);
		v.setImageResource(R.drawable.more);
		v.setOnClickListener(this);
		headRightView = v;
	};

	@Override
	public void setHeadRight(TextView v) {
		v.setVisibility(View.GONE);
	};

	@Override
	public void setHeadText(TextView v) {
		v.setText(R.string.approval_detail);
	};

	/**
	 * Does nothing without version infos. The popup is built on first use and then reused on later
	 * calls, each time shown at the full screen width.
	 */
	protected void BindApprovalVersion() {
		if (versionInfos == null || versionInfos.isEmpty()) {
			return;
		}
		if (versionPopup == null) {
		    View v = View.inflate(this, R.layout.approval_type, null);
			versionPopup = new ApprovalVersionPopupWindow(v, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, versionInfos, new ApprovalVersionListener(this));
		}

		versionPopup.showAtWidth(headRightView, UiUtils.getScreenWidth(this));
	}

	protected void setAttachCount() {
		// A null list counts as zero. For example, three attachments give "3 " followed by the
		// added-attachment string, and zero gives the empty-attachment string.
		int count = attachments == null ? 0 : attachments.size();
		if (count > 0) {
			String f = String.valueOf(count) + " "
					+ getString(R.string.added_attachement_number);
			attachmentCountText.setText(f);
		} else {
			attachmentCountText.setText(getString(R.string.attachfile_null));
		}
	}

	/**
	 * Joins names with single spaces and no trailing space. For example, [A, B, C] gives "A B C",
	 * and an empty list gives "".
	 */
	protected String getContactsStr(List<DepartmentContactsModel> contacts) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < contacts.size(); i++) {
			DepartmentContactsModel contact = contacts.get(i);
			if (i != contacts.size() - 1) {
				sb.append(contact.mName);
				sb.append(" ");
			} else {
				sb.append(contact.mName);
			}
		}

		return sb.toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing the popup keeps its window from outliving the activity.
		if (versionPopup != null) {
			versionPopup.dismiss();
			versionPopup = null;
		}
	}

	@Override
	public void item(ApprovalTypeModel t) { 

	}

	@Override
	public void onStart(String url, int requestType) {

	}

	/**
	 * Handles both the detail load and the print request (type 103).
	 */
	@Override
	public void onSuccess(int statusCode, String result, int requestType) {
		// statusCode is the HTTP status, and the body carries its own "Code". Both must be 200 for
		// success. A non-200 HTTP reply shows the raw body as a toast.
		if (200 == statusCode) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.optInt("Code", -1);
				if (200 == code) {
					// A successful print closes the progress dialog from more(), then shows the
					// server message in a dialog and a toast. It returns before any rebind.
					if(103 == requestType){
						dismissDialog();
						String msg = jsonObject.optString("Message", "");
						OnClickListener onclick = new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
							}
						};
				        
						new AlertDialog(this).builder().setMsg(msg)
								.setNegativeButton(getResources().getString(R.string.sure), onclick).show();
				        showToasLen(msg);
						return;
					}
					
					if (isNew) {
						sendBroadcast(new Intent("REFRESH_NO_READ_APPROVAL"));
					}
					// The model is parsed from the "Obj" string. A null result leaves the current
					// approval and views unchanged.
					ApprovalModel approval = ApprovalModel.getAppoval(jsonObject.optString("Obj", ""));
					if (approval!=null) {
						ApprovalDetailInfoActivity.this.approval = approval;
						bindApproval();
					}
				} else {
					if (103 == requestType) {
						dismissDialog();
					}
					String msg = jsonObject.optString("Message", "");
					showToasLen(msg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			if (103 == requestType) {
				dismissDialog();
			}
			showToasLen(result);
		}
	}

	@Override
	public void more(int moreType) {
		switch(moreType){
		case 1:
			BindApprovalVersion();
			break;
		case 2:
			showDialog(null);
			// Without a loaded approval the print request is sent with id -1. The reply arrives in
			// onSuccess as type 103.
			long id = -1;
			if (approval!=null) {
				id = approval.mId;
			}
			ApiClient.sendFormWithAuth(this, "https://api.approvals.example/api/approval/PrintApproval?id=" + id,
					new HashMap<String, Object>(), this, 103, AccountCache.getInstance().getAccessToken());
			break;
		
		}

	}
	

	@Override
	public void onError(Throwable error, String result, int requestType) {
		// Any exception from dismissing is swallowed, so the generic error toast always shows.
		try {
			dismissDialog();
		} catch (Exception e) {
		}
		showToasLen(R.string.error_info);
	}

	public void onEventMainThread(Object event) {
		Log.i("dev", "onEventMainThread");
	}

	@Override
	public void registListener() {
		super.registListener();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClickDeleteButton(int position, BaseAttachment a) { 

	}

	@Override
	public void onItemClick( AdapterView parent,
			View view, int position, long id) { 

	}

	/**
	 * Only request 102, the attachment screen opened from the count text, is handled. A returned
	 * list replaces the contents of the shared attachment list in place.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			ArrayList<BaseAttachment> list;
			switch (requestCode) {
			case 102:
				if (data != null && data.hasExtra("attachments")) {
					 
					list = data.getParcelableArrayListExtra("attachments");
					// An empty result clears the list, but the count text is refreshed only in the
					// non-empty branch.
					if (list.isEmpty()) {
						attachments.clear();
					} else {
						attachments.clear();
						attachments.addAll(list);
						setAttachCount();
					}
				}

				break;
			default:
				break;

			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.more_iv:
			// A missing approval counts as status -1. Only status 1 gets the two-item menu, and
			// every other status opens the version popup directly.
			int state = approval == null ? -1 : approval.ApprovalStatus;
			if (state == 1) { //已完成
				if (moreWindow == null) {
					moreWindow = new HeadMorePopupWindow(View.inflate(
							ApprovalDetailInfoActivity.this,
							R.layout.task_more, null),
							UiUtils.getScreenWidth(ApprovalDetailInfoActivity.this) / 2,
							LayoutParams.WRAP_CONTENT);
					moreWindow.setListener(this);
					// The menu reuses the task layout: the create_task item is relabelled to
					// switch version, manage_file to print, and file_manage is hidden. Its choices
					// come back through more().
					moreWindow.setItemText(R.string.switch_version,R.id.create_task);
					moreWindow.setItemText(R.string.print,R.id.manage_file);
					moreWindow.hideItem(R.id.file_manage);
				}
				moreWindow.showAsDropDown(
						getHeadContainer(),
						UiUtils.getScreenWidth(ApprovalDetailInfoActivity.this), 0);
				
			}else {
				BindApprovalVersion();
			}
			break;
		case R.id.imgV_approval_content:
		 
			// The arrow shows up while the content is collapsed and down while it is expanded. The
			// flag flips after each tap.
			if(contentExpanded){
				contentToggleImage.setImageDrawable(upArrow);
				contentText.setVisibility(View.GONE);
			}else {
				contentToggleImage.setImageDrawable(downArrow);
				contentText.setVisibility(View.VISIBLE);
			}
			contentExpanded = !contentExpanded;
			break;
		case R.id.approval_attachment_count:
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("attachments", attachments);
			// isCreate false opens the attachment screen for an existing approval. Its result
			// returns under request code 102.
			params.put("isCreate", false);
			ActivityNavigator.startActivityWithExtrasForResult(
					ApprovalDetailInfoActivity.this,
					AttachmentActivity.class, params,
					102);
			break;
		case R.id.imgV_approval_operator_list:
			// Works like the content toggle but collapses the operator record list.
			if(operatorExpanded){
				operatorListToggle.setImageDrawable(upArrow);
				operatorContainer.setVisibility(View.GONE);
			}else {
				operatorListToggle.setImageDrawable(downArrow);
				operatorContainer.setVisibility(View.VISIBLE);
			}
			operatorExpanded = !operatorExpanded;
			break;
		default:
			// Ids not handled here go to the base class handler.
			super.onClick(view);
		}
	}


}
