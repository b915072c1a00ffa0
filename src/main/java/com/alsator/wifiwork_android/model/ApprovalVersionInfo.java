/*
 * Pairs an approval id with a version number. Each pair is parsed from one JSON object, and
 * getApprovalVersions collects them from a JSON array.
 */
package com.alsator.wifiwork_android.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalVersionInfo extends BaseModel {

	private static final long serialVersionUID = -6769919940541464860L;
	public int ApprovalId;
	public int Version;

	public static ApprovalVersionInfo getApprovalVersion(JSONObject json) {
		ApprovalVersionInfo preApprovalVersion = null;
		if (json != null) {
			preApprovalVersion = new ApprovalVersionInfo();
			// An absent version defaults to 1 and an absent approval id to 0, unlike the -1
			// defaults in the other models.
			preApprovalVersion.Version = json.optInt("Version", 1);
			preApprovalVersion.ApprovalId = json.optInt("ApprovalId", 0);
		}
		return preApprovalVersion;
	}

	/**
	 * Always returns a list, empty for empty or invalid input, and keeps the entries parsed before
	 * any failing element.
	 */
	public static List getApprovalVersions(String jsonString) {
		List appovalVersions = new ArrayList();
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				JSONArray jsonArray = new JSONArray(jsonString);
				for (int i = 0; i < jsonArray.length(); i++) {
					appovalVersions.add(getApprovalVersion(jsonArray.getJSONObject(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return appovalVersions;
	}

}
