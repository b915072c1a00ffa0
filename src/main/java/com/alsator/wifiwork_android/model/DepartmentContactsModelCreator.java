package com.alsator.wifiwork_android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a DepartmentContactsModel from a Parcel. Every field must be read in the same order and
 * with the same type it was written, or every later field shifts.
 */
class DepartmentContactsModelCreator implements Parcelable.Creator {
	public DepartmentContactsModel readFromParcel(Parcel parcel) {
		DepartmentContactsModel localDepartmentContactsModel = new DepartmentContactsModel();
		localDepartmentContactsModel.mID = parcel.readString();
		localDepartmentContactsModel.mUserName = parcel.readString();
		localDepartmentContactsModel.mName = parcel.readString();
		// Flags are read as boxed Boolean values, so a null that was written for one comes back as
		// null.
		localDepartmentContactsModel.mAttributeSet = (Boolean) parcel.readValue(null);
		localDepartmentContactsModel.mEmail = parcel.readString();
		localDepartmentContactsModel.mPhoneNumber = parcel.readString();
		localDepartmentContactsModel.mTitle = parcel.readString();
		localDepartmentContactsModel.mDepartmentName = parcel.readString();
		localDepartmentContactsModel.mDepartmentIds = parcel.readString();
		localDepartmentContactsModel.mWorkerId = parcel.readString();
		localDepartmentContactsModel.UserProfile = parcel.readString();
		// UserType is the only primitive int here, and it sits between the strings and the Boolean
		// flags.
		localDepartmentContactsModel.UserType = parcel.readInt();

		localDepartmentContactsModel.mIsAdmin = (Boolean) parcel.readValue(null);

		localDepartmentContactsModel.mIsCreator = (Boolean) parcel.readValue(null);

		localDepartmentContactsModel.shareEvent = (Boolean) parcel.readValue(null);

		localDepartmentContactsModel.shareTask = (Boolean) parcel.readValue(null);

		localDepartmentContactsModel.shareApproval = (Boolean) parcel.readValue(null);

		localDepartmentContactsModel.mDepartId = parcel.readString();
		localDepartmentContactsModel.mDepartName = parcel.readString();
		return localDepartmentContactsModel;
	}

	/**
	 * Returns an array of null slots typed as DepartmentContactsModel, so callers can cast it.
	 */
	public DepartmentContactsModel[] newModelArray(int size) {
		return new DepartmentContactsModel[size];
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
