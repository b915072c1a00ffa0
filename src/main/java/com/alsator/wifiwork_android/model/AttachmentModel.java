/*
 * Parses attachment entries (message, name, path, size and file type) from JSON text, a JSONObject
 * or a JSON array, all through buildObject. toString renders one entry back as a JSON-like string.
 */
package com.alsator.wifiwork_android.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentModel extends BaseModel {

	private static final long serialVersionUID = 2238047288082370652L;

	private static AttachmentModel buildObject(JSONObject jobject) {
		AttachmentModel appoval = new AttachmentModel();
		appoval.message = jobject.optString("message", "");
		appoval.name = jobject.optString("Name", "");
		appoval.path = jobject.optString("Path", "");
		appoval.size = jobject.optLong("Size", -1);
		// An absent FileType defaults to 10 and an absent Size to -1.
		appoval.fileType = jobject.optInt("FileType", 10);
		return appoval;
	}

	public static AttachmentModel getAttachment(String jsonString) {
		AttachmentModel appovalOperator = null;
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
	public static AttachmentModel getAttachment(JSONObject json) {
		AttachmentModel preApprovalOperator = null;
		if(null == json)
			return preApprovalOperator;
		preApprovalOperator =  buildObject(json);
		return preApprovalOperator;
	}
	
	/**
	 * Returns null for empty or unparseable text; elements from the first non-object entry onward
	 * are dropped.
	 */
	public static List getAttachments(String jsonString) {
		List appovalOperators = null;
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		try {
			JSONArray jArray = new JSONArray(jsonString);
			appovalOperators = new ArrayList();
			for (int i = 0; i < jArray.length(); i++) {
				appovalOperators.add(getAttachment(jArray.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return appovalOperators;
	}
	
	
	public String message;
	public String name;
	public String path;
	public long size;
	public int fileType;
	
	/**
	 * Writes path under both "AttachPath" and "path" and quotes every value, so size and fileType
	 * come out as strings, e.g.
	 * {"AttachPath":"/a","name":"x","path":"/a","size":"12","fileType":"10"}. A null name or path
	 * appears as null inside the quotes.
	 */
	public String toString() {
		final StringBuilder stringBuilder = new StringBuilder();  
		stringBuilder.append("{\"AttachPath\":").append("\"").append(path).append("\",");
		stringBuilder.append("\"name\":").append("\"").append(name).append("\",");
		stringBuilder.append("\"path\":").append("\"").append(path).append("\",");
		stringBuilder.append("\"size\":").append("\"").append(size).append("\",");
		stringBuilder.append("\"fileType\":").append("\"").append(fileType).append("\"}");	
		return stringBuilder.toString();
	}
}
