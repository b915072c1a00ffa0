/*
 * Parses one department and its direct sub-departments from a JSON object. getContacts reads the
 * id, name and layer, then decodes the SubDepartments value as a JSON array of DepartmentInfoModel
 * entries. subDepartments becomes an empty list when that value is missing or empty. Empty input
 * returns null, and a parse error returns the partly filled bean.
 */
package com.alsator.wifiwork_android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentBean extends BaseModel implements Parcelable {



	public String departmentId;
	public String departmentName;
	public String layer;
	public List subDepartments;
	public static Creator CREATOR = new DepartmentBeanCreator();

	@Override
	public int describeContents() {
		return 0;
	}
	public static DepartmentBean getContacts(String json) {
		DepartmentBean models = null;
		if (!TextUtils.isEmpty(json)) {
			models = new DepartmentBean();
			try {
				JSONObject jsonObject = new JSONObject(json);

					// optString without a fallback yields empty text for a missing key, so these
					// fields are not null once the object parses.
					models.departmentId = jsonObject.optString("DepartmentId");
					models.departmentName = jsonObject.optString("DepartmentName").replaceAll("\r|\n", "");
					models.layer = jsonObject.optString("Layer");
			// optString returns the nested array as JSON text, which has its line breaks removed
			// and is then parsed again. This also strips line breaks inside the names it contains.
			String s=jsonObject.optString("SubDepartments").replaceAll("\r|\n", "");
					if(TextUtils.isEmpty(s)) {
						models.subDepartments =new ArrayList();
					}else {
						JSONArray departmentArray = new JSONArray(s);
										models.subDepartments = new ArrayList();
										for (int j = 0; j < departmentArray.length(); j++) {
											JSONObject departmentJsonObject = departmentArray.getJSONObject(j);
											DepartmentInfoModel departmentInfoModel = new DepartmentInfoModel();
											departmentInfoModel.departmentId = departmentJsonObject.optString("DepartmentId", "");
											if (TextUtils.isEmpty(departmentInfoModel.departmentId)) {
												departmentInfoModel.departmentId = departmentJsonObject.optString("DepartmentId", "");
											}
											departmentInfoModel.departmentName = departmentJsonObject.optString("DepartmentName", "").replaceAll("\r|\n", "");
											departmentInfoModel.parentId = departmentJsonObject.optString("ParentId", "");
											departmentInfoModel.contactNumber = departmentJsonObject.optString("ContactNumber", "");

											models.subDepartments.add(departmentInfoModel);
										}
									}


			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return models;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(departmentId);
		dest.writeString(departmentName);
		dest.writeString(layer);
		// writeList needs each sub-department entry to be a type Parcel can write, such as a
		// Parcelable or Serializable.
		dest.writeList(subDepartments);
	}

}
