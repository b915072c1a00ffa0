/*
 * Builds an approval record, with its status, version, folder, author and editor, from a JSON
 * object. The nested arrays are handed to the ApprovorsModel, BaseAttachment,
 * ApprovalOperatorModel and ApprovalVersionInfo parsers. getApprovalModels walks a JSON array and
 * feeds each element through the JSONObject overload, which turns it back into text for the string
 * overload. Parse failures are printed, not thrown.
 */
package com.alsator.wifiwork_android.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalModel extends BaseModel {

	private static final long serialVersionUID = 3038674923357266131L;
	public long mId;
	public long FolderId;
	public String mFolderName;
	public long ParentId;
	public String mTitle;
	public String mContents;
	public String mCreatedBy;
	public String mCreatedTime;
	public String mEditBy;
	public String mEditTime;
	public int mApprovedTypeId;
	public String mApprovedTypeName;
	public int ApprovalStatus;// 审批状态
	public int Version;// 版本号
	public String CreateByName;
	public String CreateByUserName;
	public boolean mHasAttachment;
	public boolean mCanPreCheck;
	public boolean mIsNew;
	public int mVisibleType;
	public String name;
	public boolean IsCreater;
	public boolean IsApprovor;
	public boolean IsSecretary;
	public List mApprovalVisibleRanges;
	public List mApprovalApprovors;
	public List<ApprovalOperatorModel> mApprovalSuggests;
	public List<ApprovalOperatorModel> mApprovalReports;
	public List<ApprovalOperatorModel> mApprovalOperators;
	public List mApprovalAttachments;
	public List mApprovalSecretary;
	public List mApprovalVersionInfos;
	public String Message;

	/**
	 * Returns null for a null or empty string, or for text that is not a JSON object. Absent ids,
	 * type ids and the visible type default to -1, and absent strings default to "".
	 */
	public static ApprovalModel getAppoval(String jsonString) {
		ApprovalModel appoval = null;
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		try {
			JSONObject jobject = new JSONObject(jsonString);
			appoval = new ApprovalModel();
			appoval.Version = jobject.optInt("Version", -1);
			appoval.IsCreater = jobject.optBoolean("IsCreater", false);
			appoval.IsApprovor = jobject.optBoolean("IsApprovor", false);
			appoval.IsSecretary = jobject.optBoolean("IsSecretary", false);
			appoval.mId = jobject.optLong("Id", -1);
			// Read from the lower-case key "approvalStatus", and an absent value defaults to 5
			// instead of the -1 used for the other integers.
			appoval.ApprovalStatus = jobject.optInt("approvalStatus", 5);
			appoval.mTitle = jobject.optString("Title", "");
			appoval.name = jobject.optString("Name", "");
			appoval.CreateByName = jobject.optString("CreateByName", "");
			appoval.CreateByUserName = jobject.optString("CreateByUserName", "");
			appoval.ParentId = jobject.optLong("ParentId", -1);
			appoval.mContents = jobject.optString("Contents", "");
			appoval.mCreatedBy = jobject.optString("CreatedBy", "");
			appoval.mCreatedTime = jobject.optString("CreatedTime", "");
			appoval.FolderId = jobject.optLong("FolderId", -1);
			appoval.mFolderName = jobject.optString("FolderName", "");
			appoval.mEditBy = jobject.optString("EditBy", "");
			appoval.mEditTime = jobject.optString("EditTime", "");
			appoval.mApprovedTypeId = jobject.optInt("ApprovedTypeId", -1);
			appoval.mApprovedTypeName = jobject.optString("ApprovedTypeName", "");
			// These three optBoolean calls have no default, so an absent or non-boolean value
			// gives false.
			appoval.mHasAttachment = jobject.optBoolean("HasAttachment");
			appoval.mCanPreCheck = jobject.optBoolean("CanPreCheck");
			appoval.mIsNew = jobject.optBoolean("IsNew");
			appoval.mVisibleType = jobject.optInt("VisibleType", -1);
			appoval.Message = jobject.optString("Message", "");
			// Each nested array is read with optString, which gives the array as JSON text that
			// the helper then parses again. An absent key gives "", for which getApprovors and
			// getApprovalOperators return null, while getApprovalVersions returns an empty list.
			appoval.mApprovalApprovors = ApprovorsModel.getApprovors(jobject.optString("ApprovalApprovors", ""));
			appoval.mApprovalAttachments = BaseAttachment.getAttachments(jobject.optString("ApprovalAttachments", ""));
			// Visible ranges are parsed as approver entries too, so each element goes through the
			// same UserId/Id and UserName/Name fallbacks.
			appoval.mApprovalVisibleRanges = ApprovorsModel.getApprovors(jobject.optString("ApprovalVisibleRanges", ""));
			appoval.mApprovalSuggests = ApprovalOperatorModel.getApprovalOperators(jobject.optString("ApprovalSuggests", ""));
			appoval.mApprovalReports = ApprovalOperatorModel.getApprovalOperators(jobject.optString("ApprovalReports", ""));
			appoval.mApprovalOperators = ApprovalOperatorModel.getApprovalOperators(jobject.optString("ApprovalOperators", ""));
			appoval.mApprovalSecretary = ApprovorsModel.getApprovors(jobject.optString("ApprovalSecretary", ""));
			appoval.mApprovalVersionInfos = ApprovalVersionInfo.getApprovalVersions(jobject.optString("VersionInfoes", ""));
			
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return appoval;
	}

	/**
	 * Goes through toString so that both overloads share one parser; a null argument throws
	 * NullPointerException.
	 */
	public static ApprovalModel getAppoval(JSONObject json) {
		return getAppoval(json.toString());
	}

	/**
	 * Never returns null. Elements are added in array order, and because the catch covers
	 * Exception, a failure part way through keeps the models already added; e.g. a non-object at
	 * index 2 leaves the first two.
	 */
	public static List getApprovalModels(String jsonString) {
		List appovals = new ArrayList();
		if (!TextUtils.isEmpty(jsonString)) {
			JSONArray job;
			try {
				job = new JSONArray(jsonString);
				for (int i = 0; i < job.length(); i++) {
					appovals.add(getAppoval(job.getJSONObject(i)));
				}
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
		return appovals;
	}
}
