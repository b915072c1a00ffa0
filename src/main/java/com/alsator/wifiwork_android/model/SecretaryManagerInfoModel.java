/*
 * Holds a secretary assignment, parses a JSON array of them into a list, and writes one into an
 * Android Parcel, with CREATOR supplying the matching reader. The check start and end times are
 * stored with any fractional seconds stripped.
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

public class SecretaryManagerInfoModel implements Parcelable {

    public String mId;
    public String mSecretaryId;
    public String mSecretaryName;
    public String mPhoneNumber;
    public String mCreateBy;
    public boolean mCanPreCheck;
    public String mCheckStartTime;
    public String mCheckEndTime;
    public String UserProfile;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mSecretaryId);
        dest.writeString(mSecretaryName);
        dest.writeString(mPhoneNumber);
        dest.writeString(mCreateBy);
        // writeValue boxes the boolean and writes a type tag before it, so the reader must take it
        // back with readValue rather than a plain primitive read.
        dest.writeValue(mCanPreCheck);
        dest.writeString(mCheckStartTime);
        dest.writeString(mCheckEndTime);
        dest.writeString(UserProfile);
    }

    public static Parcelable.Creator CREATOR = new SecretaryManagerInfoModelCreator();

    /**
     * 将通讯录信息转化为List对象
     * @param contactsString 通讯录数据
     * @return List
     */
    public static List getContacts(String contactsString) {

        // Stays null for null or empty text. Once text is present the list exists, so text that is
        // not a JSON array gives an empty list and an element that is not an object gives a
        // partial one.
        List secretaryModels = null;
        if (!TextUtils.isEmpty(contactsString)) {
            secretaryModels = new ArrayList();
            try {
                JSONArray jsonArray = new JSONArray(contactsString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject root = jsonArray.getJSONObject(i);
                    SecretaryManagerInfoModel contactModel = new SecretaryManagerInfoModel();
                    contactModel.mId = root.optString("Id", "");
                    if (TextUtils.isEmpty(contactModel.mId)) {
                        contactModel.mId = root.optString("Id", "");
                    }
                    contactModel.mSecretaryId = root.optString("SecretaryId", "");
                    contactModel.mSecretaryName = root.optString("SecretaryName", "");
                    contactModel.mPhoneNumber = root.optString("PhoneNumber", "");
                    contactModel.mCreateBy = root.optString("CreateBy", "");
                    // A missing CanPreCheck reads as false.
                    contactModel.mCanPreCheck = root.optBoolean("CanPreCheck", false);
                    String startTime = root.optString("CheckStartTime", "");
                    // Cuts at the first dot; for example, "12:30:45.123" becomes "12:30:45". Text
                    // without a dot, including the "" of a missing value, stays as it is, and the
                    // end time below is treated the same way.
                    if (startTime.contains(".")) {
                        startTime = startTime.substring(0, startTime.indexOf("."));
                    }
                    contactModel.mCheckStartTime = startTime;
                    String endTime = root.optString("CheckEndTime", "");
                    if (endTime.contains(".")) {
                        endTime = endTime.substring(0, endTime.indexOf("."));
                    }
                    contactModel.mCheckEndTime = endTime;
                    contactModel.UserProfile = root.optString("UserProfile", "");

                    secretaryModels.add(contactModel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return secretaryModels;
    }
}
