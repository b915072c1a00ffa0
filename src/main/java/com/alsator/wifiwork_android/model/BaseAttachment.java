/*
 * Builds attachment records from server JSON and passes them between Android components as
 * Parcelables. Both getAttachment overloads and getAttachments route through buildObject, which
 * reads each field with an opt default. A missing key yields empty text, type 10, or a size and id
 * of zero. The string and array entry points print any JSONException and return null, or for the
 * array, the list built before the error.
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

public class BaseAttachment extends BaseModel implements Parcelable {

	private static final long serialVersionUID = -8417630124613396742L;
	
	public int mType;
	public long mID;
	public long mSize;
	public String mCreateBy;
	public String mCreateTime;
	public String mTitle;
	public String mAttachPath;
	public String mmAttachPath;
	public String msAttachPath;
	
	public static Creator CREATOR = new BaseAttachmentCreator();
	
	private static BaseAttachment buildObject(JSONObject jsonObject) {
		BaseAttachment model = new BaseAttachment();
		model.mAttachPath = jsonObject.optString("AttachPath", "");
		model.mmAttachPath = jsonObject.optString("mAttachPath", "");
		model.msAttachPath = jsonObject.optString("sAttachPath", "");
		model.mTitle = jsonObject.optString("Title", "");
		model.mCreateBy = jsonObject.optString("CreateBy", "");
		model.mCreateTime = jsonObject.optString("CreateTime", "");
		model.mType = jsonObject.optInt("Type", 10);
		model.mSize = jsonObject.optLong("Size", 0);
		model.mID = jsonObject.optLong("Id", 0);
		return model;
	}

	public static BaseAttachment getAttachment(JSONObject jsonObject) {
		if (jsonObject != null) {
			return buildObject(jsonObject);
		} else {
			return null;
		}
	}
	
	public static BaseAttachment getAttachment(String json) {
		BaseAttachment model = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				model = buildObject(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return model;
	}

	public static List getAttachments(String json) {
		List models = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONArray jsonArray = new JSONArray(json);
				models = new ArrayList();
				for (int i = 0; i < jsonArray.length(); i++) {
					// getJSONObject throws for an element that is not an object, which ends the
					// loop and leaves the list holding only the earlier entries.
					models.add(getAttachment(jsonArray.getJSONObject(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return models;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Only path, title, type, size and id appear, and type and size are quoted while id is
		// not. For example, title "a", type 10, size 5 and id 7 give
		// {"AttachPath":"p","Title":"a","Type":"10","Size":"5","Id":7}.
		builder.append("{\"AttachPath\":").append("\"").append(mAttachPath)
				.append("\"").append(",\"Title\":").append("\"")
				.append(mTitle).append("\"").append(",\"Type\":")
				.append("\"").append(mType).append("\"")
				.append(",\"Size\":").append("\"").append(mSize).append("\"")
				.append(",\"Id\":").append(mID).append("}");
		return builder.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// These nine values in this order form the parcel layout; whatever reads the parcel must
		// take them back in the same sequence, and CloudFileModel's override keeps that sequence.
		dest.writeString(mAttachPath);
		dest.writeString(mmAttachPath);
		dest.writeString(msAttachPath);
		dest.writeString(mTitle);
		dest.writeString(mCreateBy);
		dest.writeString(mCreateTime);
		dest.writeInt(mType);
		dest.writeLong(mSize);
		dest.writeLong(mID);
	}
}
