/*
 * Parses contact entries from JSON and passes them as Parcelables, with identity defined by the id
 * alone. getContacts reads each element's fields with defaults, accepts either ID or Id as the
 * key, and strips line breaks from department names. equals and hashCode both use only mID. Two
 * entries with the same id therefore count as one in sets and list lookups, even when their other
 * fields differ.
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

public class DepartmentContactsModel extends BaseModel implements Parcelable {

	private static final long serialVersionUID = 4070815256433802528L;
	public String mID;
	public String mName;
	public String mUserName;
	public boolean mIsCreator;
	public String mEmail;
	public String mTags;
	public boolean mAttributeSet;
	public String mPhoneNumber;
	public String mTitle;
	public String mDepartmentName;
	public String mDepartmentIds;
	public boolean mIsMajor;
	public boolean  shareEvent,shareTask,shareApproval;
	public String mWorkerId;
	public String UserProfile;
	public int UserType;

	public boolean mIsAdmin;
	public static Creator CREATOR = new DepartmentContactsModelCreator();
	
	public String mDepartId;
	public String mDepartName;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Because this compares getClass instead of using instanceof, a subclass instance never
		// equals a plain one.
		if (getClass() != obj.getClass())
			return false;
		DepartmentContactsModel other = (DepartmentContactsModel) obj;
		// Two null ids count as equal, matching hashCode's use of 0 for a null id.
		if (mID == null) {
			if (other.mID != null)
				return false;
		} else if (!mID.equals(other.mID))
			return false;
		return true;
	}

	public static List getContacts(String json) {
		// Empty input gives null; a non-object element ends parsing and returns the entries before
		// it.
		List models = null;
		if (!TextUtils.isEmpty(json)) {
			models = new ArrayList();
			try {
				JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					DepartmentContactsModel model = new DepartmentContactsModel();
					model.mID = jsonObject.optString("ID", "");
					// Falls back to "Id" when "ID" is absent or empty. An entry with neither gets
					// an empty id, and all such entries are equal to one another.
					if(TextUtils.isEmpty(model.mID)){
						model.mID = jsonObject.optString("Id", "");
					}
					model.mUserName = jsonObject.optString("UserName", "");
					model.mName = jsonObject.optString("Name", "");
					model.mAttributeSet = jsonObject.optBoolean("AttributeSet",
							false);
					model.mIsAdmin = jsonObject.optBoolean("IsAdmin", false);
					model.mIsCreator = jsonObject.optBoolean("IsCreator", false);
					model.mEmail = jsonObject.optString("Email", "");
					// No fallback is given, so a missing share flag reads as false.
					model.shareEvent =jsonObject.optBoolean("shareEvent");
					model.shareTask =jsonObject.optBoolean("shareTask");
					model.shareApproval =jsonObject.optBoolean("shareApproval");
					model.mPhoneNumber = jsonObject.optString("PhoneNumber", "");   
					model.mTitle = jsonObject.optString("Title", "");
					model.mDepartmentName = jsonObject.optString(
							"DepartmentName", "").replaceAll("\r|\n", "");
					model.mDepartmentIds = jsonObject.optString("DepartmentId") ;
					model.mTags = jsonObject.optString("Tags") ;
					model.mWorkerId = jsonObject.optString("WorkerId");
					model.UserType  = jsonObject.optInt("UserType",0);
					model.UserProfile = jsonObject.optString("UserProfile");

					model.mDepartId = jsonObject.optString("DepartId", "");
					// Like mDepartmentName, the alternate department name has carriage returns and
					// newlines removed.
					model.mDepartName =  jsonObject.optString("DepartName", "").replaceAll("\r|\n", "");
					model.mIsMajor =  jsonObject.optBoolean("IsMajor", false);
					models.add(model);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return models;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Computes 31 * 1 plus the id's hash, so a null id hashes to 31.
		result = prime * result + ((mID == null) ? 0 : mID.hashCode());
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Gives {"Id":"7"} for id 7, or {"Id":"null"} for a null id.
		builder.append("{\"Id\":").append("\"").append(mID).append("\"")
				.append("}");
		return builder.toString();
	}

	/**
	 * Writes nineteen values in a fixed order. The six booleans go through writeValue, which adds
	 * a type tag, so a reader must use readValue for those slots. mIsMajor, mTags and the
	 * inherited BaseModel fields are not written.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		/** @description user data */
		dest.writeString(mID);
		dest.writeString(mUserName);
		dest.writeString(mName);
		dest.writeValue(mAttributeSet);
		dest.writeString(mEmail);
		dest.writeString(mPhoneNumber);
		dest.writeString(mTitle);
		dest.writeString(mDepartmentName);
		dest.writeString(mDepartmentIds);
		dest.writeString(mWorkerId);
		dest.writeString(UserProfile);
		dest.writeInt(UserType);
		dest.writeValue(mIsAdmin);
		dest.writeValue(mIsCreator);

		dest.writeValue(shareEvent);
		dest.writeValue(shareTask);
		dest.writeValue(shareApproval);

		dest.writeString(mDepartId);
		dest.writeString(mDepartName);
	}

}
