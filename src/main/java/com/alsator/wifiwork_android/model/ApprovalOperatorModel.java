/*
 * Represents one operator entry of an approval, as used for its suggestions, reports and
 * operations lists. The JSON string, JSONObject and JSON-array entry points all build through
 * buildObject. Equality and hash code depend only on mOperaterId, so two entries from the same
 * operator count as equal in sets or contains checks, whatever their content or time.
 */
package com.alsator.wifiwork_android.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalOperatorModel extends BaseModel {
 
	/**
	 * Never fails on missing keys: numbers fall back to -1 and text to "", and the Attachments
	 * array is passed on as text to BaseAttachment.getAttachments.
	 */
	private static ApprovalOperatorModel buildObject(JSONObject jobject) {
		ApprovalOperatorModel appoval = new ApprovalOperatorModel();
		appoval.mId = jobject.optLong("Id", -1);
		appoval.mApprovalId = jobject.optLong("ApprovalId", -1);
		appoval.mContent = jobject.optString("Content",""); 
		appoval.mOperateStatus = jobject.optInt("OperateStatus",-1);
		appoval.mOperaterId = jobject.optString("OperaterId",""); 
		appoval.mAttachments = BaseAttachment.getAttachments(jobject.optString("Attachments",""));
		appoval.OperaterUserName = jobject.optString("OperaterUserName","");
		appoval.OperaterName = jobject.optString("OperaterName","");
		appoval.mOperateTime = jobject.optString("OperateTime","");
		return appoval;
	}

	public static ApprovalOperatorModel getApprovalOperator(String jsonString) {
		ApprovalOperatorModel appovalOperator = null;
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		try {
			JSONObject jobject = new JSONObject(jsonString);
			appovalOperator = buildObject(jobject);
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return appovalOperator;
	}

	/**
	 * Null in gives null out instead of a NullPointerException.
	 */
	public static ApprovalOperatorModel getApprovalOperator(JSONObject json) {
		ApprovalOperatorModel preApprovalOperator = null;
		if(null == json)
			return preApprovalOperator;
		preApprovalOperator = buildObject(json);
		return preApprovalOperator;
	}
	/**
	 * Returns null for empty or unparseable text, and otherwise a list in array order. If an
	 * element is not an object, the exception stops the loop and the list keeps only the elements
	 * read before it.
	 */
	public static List<ApprovalOperatorModel> getApprovalOperators(String jsonString) {
		List<ApprovalOperatorModel> appovalOperators = null;
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		try {
			JSONArray jArray = new JSONArray(jsonString);
			appovalOperators = new ArrayList<ApprovalOperatorModel>();
			for (int i = 0; i < jArray.length(); i++) {
				appovalOperators.add(getApprovalOperator(jArray.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return appovalOperators;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ApprovalOperatorModel other = (ApprovalOperatorModel) obj;
		// Two null ids match each other, in line with hashCode mapping null to 0, so an entry with
		// a null id hashes to 31.
		if (mOperaterId == null) {
			if (other.mOperaterId != null)
				return false;
		} else if (!mOperaterId.equals(other.mOperaterId))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mOperaterId == null) ? 0 : mOperaterId.hashCode());
		return result;
	}

	private static final long serialVersionUID = -1583577159751549185L;
	
	public long mId;
	public long mApprovalId;  
	
	public String mContent; 
	public int mOperateStatus;
	public String mOperaterId; 
	public List mAttachments;
	public String OperaterUserName;
	public String OperaterName;
	public String mOperateTime;
	
}
