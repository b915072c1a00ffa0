/*
 * Parses approval type definitions (id, name, template, group, status, creation time and type)
 * from JSON text, objects or arrays, all through buildObject with -1 or "" defaults. toString
 * gives only the id as text, e.g. an Id of 7 prints as "7".
 */
package com.alsator.wifiwork_android.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalTypeModel extends BaseModel {
	private static ApprovalTypeModel buildObject(JSONObject jobject) {
		ApprovalTypeModel appoval = new ApprovalTypeModel();
		// Id is read as an int here, unlike the long ids in the other approval models.
		appoval.mId = jobject.optInt("Id", -1);
		appoval.mName = jobject.optString("Name", "");
		appoval.mTemplate = jobject.optString("Template", "");
		appoval.mGroupId = jobject.optInt("GroupId", -1);
		appoval.mStatus = jobject.optInt("Status", -1);
		appoval.mCreateTime = jobject.optString("CreateTime", "");
		appoval.mType = jobject.optInt("Type", -1);
		return appoval;
	}

	public static ApprovalTypeModel getApprovalType(String jsonString) {
		ApprovalTypeModel appovalType = null;
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		try {
			JSONObject jobject = new JSONObject(jsonString);
			appovalType = buildObject(jobject);
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return appovalType;
	}

	/**
	 * Null in gives null out instead of a NullPointerException.
	 */
	public static ApprovalTypeModel getApprovalType(JSONObject json) {
		ApprovalTypeModel preApprovalType = null;
		if (null == json)
			return preApprovalType;
		preApprovalType = buildObject(json);
		return preApprovalType;
	}

	/**
	 * Returns null for empty or unparseable text. Otherwise it returns a raw list in array order,
	 * cut short at the first element that is not a JSON object.
	 */
	public static List getApprovalTypeModels(String jsonString) {
		List appovalTypes = null;
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		try {
			JSONArray jArray = new JSONArray(jsonString);
			appovalTypes = new ArrayList();
			for (int i = 0; i < jArray.length(); i++) {
				appovalTypes.add(getApprovalType(jArray.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return appovalTypes;
	}

	private static final long serialVersionUID = 8939783146273865969L;

	public int mId;
	public int mType;
	public String mName;
	public String mTemplate;
	public int mGroupId;
	public int mStatus;
	public String mCreateTime; 
	
	public String toString() {
		return  mId + "";
	}
}
