/*
 * Rebuilds a DepartmentInfoModel from a Parcel as four strings (id, name, parent id, contact
 * number) in the order the writer must use, and hands typed arrays to the Parcelable framework.
 */
package com.alsator.wifiwork_android.model;

import android.os.Parcel;
import android.os.Parcelable;

class DepartmentInfoModelCreator implements
		Parcelable.Creator {
	public DepartmentInfoModel readFromParcel(Parcel parcel) {
		DepartmentInfoModel myEventModel = new DepartmentInfoModel();
		myEventModel.departmentId = parcel.readString();
		myEventModel.departmentName = parcel.readString();
		myEventModel.parentId = parcel.readString();
		myEventModel.contactNumber = parcel.readString();
		return myEventModel;

	}

	public DepartmentInfoModel[] newModelArray(int size) {
		return new DepartmentInfoModel[size];
	}

	@Override
	public Object createFromParcel(Parcel in) {
		return readFromParcel(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newModelArray(size);
	}
}
