/*
 * Parses a department's contact list from JSON and passes contacts as Parcelables. getContacts
 * stamps each contact with the caller's department name, with carriage returns and newlines
 * stripped, instead of reading a name from the JSON. It returns null for empty input and, after a
 * parse error, the contacts read before it.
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

public class ContactModel extends BaseModel implements Parcelable {

	private static final long serialVersionUID = 7933045668776319345L;
	public String mId;
	public String mEmail;
	public String mUserName;
	public String mPhoneNumber;
	public String mTitle;
	public long mDepartmentId;
	public String mDepartmentName;
	public static Creator CREATOR = new ContactModelCreator();
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static List getContacts(String json, String DepartmentName) {
		List models = null;
		if (!TextUtils.isEmpty(json)) {
			models = new ArrayList();
			try {
				JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					ContactModel model =new ContactModel();
					model.mId = jsonObject.optString("id", "");
					model.mUserName = jsonObject.optString("UserName", "");
					model.mPhoneNumber = jsonObject.optString("PhoneNumber", "");  
					model.mEmail = jsonObject.optString("Email", "");
					model.mDepartmentId = jsonObject.optLong("DepartmentId", -1);
					model.mTitle = jsonObject.optString("Title", "");
					// DepartmentName must be non-null whenever json is non-empty. Otherwise this
					// line throws a NullPointerException, which the JSONException handler does not
					// catch.
					model.mDepartmentName = DepartmentName.replaceAll("\r|\n", "");
					models.add(model);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return models;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Shows only the id, such as {Id=42}.
		builder.append("{Id=").append(mId).append("}");
		return builder.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the six contact fields, then the five inherited BaseModel fields, then the
		// department name; a reader must take them back in exactly this order.
		dest.writeString(mId);
		dest.writeString(mEmail);
		dest.writeString(mUserName);
		dest.writeString(mPhoneNumber);
		dest.writeString(mTitle);
		dest.writeLong(mDepartmentId);
		dest.writeInt(mCode);
		dest.writeString(mErrorMsg);
		dest.writeString(message);
		dest.writeString(mReturnData);
		dest.writeInt(mTotalCount);
		dest.writeString(mDepartmentName);
	}

}
