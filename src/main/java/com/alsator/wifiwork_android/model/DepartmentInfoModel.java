/*
 * Holds one department's id, name, parent id and contact number as strings and writes them into an
 * Android Parcel; CREATOR supplies the reader used to rebuild the object.
 */
package com.alsator.wifiwork_android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DepartmentInfoModel implements Parcelable {

    public String departmentId;
    public String departmentName;
    public String parentId;
    public String contactNumber;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel carries no field names, so the reader behind CREATOR must read these four
        // strings back in this same order.
        dest.writeString(departmentId);
        dest.writeString(departmentName);
        dest.writeString(parentId);
        dest.writeString(contactNumber);
    }

    public static Parcelable.Creator CREATOR = new DepartmentInfoModelCreator();
}
