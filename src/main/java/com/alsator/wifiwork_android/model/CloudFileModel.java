/*
 * Parses file entries from JSON into this BaseAttachment subclass. getCloudFile and
 * getCloudFileModels feed into its own buildObject, the same way the parent's entry points do. A
 * missing key defaults to id -1, file type 10 and size 1. toString returns only the id, so a list
 * of these prints as its ids, such as [5, 9].
 */
package com.alsator.wifiwork_android.model;

import android.os.Parcel;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * These fields hide the same-named ones in BaseAttachment. Code holding a BaseAttachment
 * reference, including the inherited toString callers, sees the parent's fields, which buildObject
 * here leaves unset. writeToParcel writes this class's fields in the parent's order, so the parcel
 * reads back as a BaseAttachment holding them.
 */
public class CloudFileModel extends BaseAttachment {
	
	private static final long serialVersionUID = 8676158283852671654L;
	
	public long mId = -1;
	public String mAttachPath;
	public String mmAttachPath;
	public String msAttachPath;
	public String mTitle;
	public int mSize;
	public String mSizeText;
	public int mFileType;
	
	private static CloudFileModel buildObject(JSONObject jsonObject){
		CloudFileModel model = new CloudFileModel();
		model.mId = jsonObject.optLong("Id",-1);
		model.mAttachPath = jsonObject.optString("AttachPath","");
		model.mmAttachPath = jsonObject.optString("mAttachPath", "");
		model.msAttachPath = jsonObject.optString("sAttachPath", "");
		model.mTitle=jsonObject.optString("Title","");
		model.mFileType = jsonObject.optInt("FileType",10);
		model.mSize = jsonObject.optInt("Size",1);
		model.mSizeText = jsonObject.optString("SizeText","");
		return model;
	}
	
	public static CloudFileModel getCloudFile(JSONObject jsonObject) {
		if (jsonObject != null) {
			return buildObject(jsonObject);
		} else {
			return null;
		}
	}
	
	public static CloudFileModel getCloudFile(String json) {
		CloudFileModel model = null;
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
	
	public static List getCloudFileModels(String json) {
		List models = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONArray jsonArray = new JSONArray(json);
				models = new ArrayList();
				for (int i = 0; i < jsonArray.length(); i++) {
					models.add(getCloudFile(jsonArray.getJSONObject(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return models;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mAttachPath);
		dest.writeString(mmAttachPath);
		dest.writeString(msAttachPath);
		dest.writeString(mTitle);
		// mCreateBy and mCreateTime are the inherited fields, which this buildObject never sets,
		// so they are written as null unless a caller assigned them.
		dest.writeString(mCreateBy);
		dest.writeString(mCreateTime);
		// mFileType fills the slot the parent uses for mType.
		dest.writeInt(mFileType);
		// The int size is widened to a long to match the parent's writeLong slot.
		dest.writeLong(mSize);
		dest.writeLong(mId);
	}

	@Override
	public String toString() {
		// Concatenating with "" turns the long id into its decimal text, such as -1 for an entry
		// without an Id.
		return "" + mId;
	}
}
