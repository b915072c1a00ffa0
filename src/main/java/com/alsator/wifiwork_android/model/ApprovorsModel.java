/*
 * Describes a person tied to an approval (approver, visible-range member or secretary) by id, user
 * name, display name and operation time. buildObject parses the JSON and accepts either
 * UserId/UserName or Id/Name keys. The static helpers search a list by id or join its names with
 * semicolons.
 */
package com.alsator.wifiwork_android.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApprovorsModel extends BaseModel {

	private static final long serialVersionUID = -7467650580251659722L;
	public String mId;
	public String mUserName;
	public String mName;
	public String mOperateTime;
	
    /**
     * Scans the list linearly and compares ids with TextUtils.equals, so a null mId matches a
     * model whose id is null. A null or empty list yields false, and null elements are skipped.
     */
    public static boolean containkApprovors(List models,String mId){
    	if(models !=null && !models.isEmpty() ){
    		for (Iterator iterator = models.iterator(); iterator.hasNext();) {
				ApprovorsModel approvorsModel = (ApprovorsModel) iterator.next();
				if(approvorsModel != null&&TextUtils.equals(approvorsModel.mId, mId)){
					return true;
				}
			}
    	}

		return false;
    }
	private static ApprovorsModel buildObject(JSONObject jobject) {
		ApprovorsModel appoval = new ApprovorsModel();
		appoval.mId = jobject.optString("UserId", "");
		// UserId wins over Id; only an absent or empty UserId falls back.
		if(TextUtils.isEmpty(appoval.mId)){
			appoval.mId = jobject.optString("Id", "");
		}
		appoval.mUserName = jobject.optString("UserName", "");
		// mUserName and mName fall back to each other, so an object with only "Name":"A" fills
		// both with "A".
		if(TextUtils.isEmpty(appoval.mUserName)){
			appoval.mUserName = jobject.optString("Name", "");
		}
		appoval.mName = jobject.optString("Name", "");
		if(TextUtils.isEmpty(appoval.mName)){
			appoval.mName = jobject.optString("UserName", "");
		}
		appoval.mOperateTime = jobject.optString("OperateTime", "");
		return appoval;
	}
	public static ApprovorsModel getApprovor(String jsonString) {
		ApprovorsModel appovalOperator = null;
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

	public static ApprovorsModel getApprovor(JSONObject json) {
		ApprovorsModel preApprovalOperator = null;
		if(null == json)
			return preApprovalOperator;
		preApprovalOperator =  buildObject(json);
		return preApprovalOperator;
	}
	/**
	 * Returns null for empty or unparseable text, and otherwise a list in array order that stops
	 * at the first element that is not an object.
	 */
	public static List getApprovors(String jsonString) {
		List appovalOperators = null;
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		try {
			JSONArray jArray = new JSONArray(jsonString);
			appovalOperators = new ArrayList();
			for (int i = 0; i < jArray.length(); i++) {
				appovalOperators.add(getApprovor(jArray.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return appovalOperators;
	}
	
	/**
	 * Puts ";" between entries and none after the last, e.g. [a, b] gives "a;b". An empty list
	 * gives "", a null mUserName appends "null", and a null element throws NullPointerException.
	 */
	public static String getUsernames(List models){
		if(models == null){
			return "";
		}
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < models.size(); i++) {
			ApprovorsModel model = (ApprovorsModel) models.get(i);
			buffer.append(model.mUserName);
			if(i != models.size() -1){
				buffer.append(";");
			}
		}
		return buffer.toString();
		
	}
	/**
	 * Same joining as getUsernames, but over the display names.
	 */
	public static String getNames(List models){
		if(models == null){
			return "";
		}
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < models.size(); i++) {
			ApprovorsModel model = (ApprovorsModel) models.get(i);
			buffer.append(model.mName);
			if(i != models.size() -1){
				buffer.append(";");
			}
		}
		return buffer.toString();
		
	}


}
