/*
 * Rebuilds a DepartmentContactsModel from a Parcel by reading each field straight into the model
 * in a fixed order, and hands typed arrays to the Parcelable framework through the two Creator
 * callbacks.
 */
package com.alsator.wifiwork_android.model;

import android.os.Parcel;
import android.os.Parcelable;

class DepartmentContactsModelCreator implements Parcelable.Creator {
	public DepartmentContactsModel readFromParcel(Parcel parcel) {
		DepartmentContactsModel model = new DepartmentContactsModel();
		model.mID = parcel.readString();
		model.mUserName = parcel.readString();
		model.mName = parcel.readString();
		// Booleans travel as boxed values through readValue, so a null written on the other side
		// comes back as null rather than false.
		model.mAttributeSet = (Boolean) parcel.readValue(null);
		model.mEmail = parcel.readString();
		model.mPhoneNumber = parcel.readString();
		model.mTitle = parcel.readString();
		model.mDepartmentName = parcel.readString();
		model.mDepartmentIds = parcel.readString();
		model.mWorkerId = parcel.readString();
		model.UserProfile = parcel.readString();
		// UserType is the one field read as a primitive int, so the writer must use writeInt at
		// exactly this slot.
		model.UserType = parcel.readInt();

		model.mIsAdmin = (Boolean) parcel.readValue(null);

		model.mIsCreator = (Boolean) parcel.readValue(null);

		model.shareEvent = (Boolean) parcel.readValue(null);

		model.shareTask = (Boolean) parcel.readValue(null);

		model.shareApproval = (Boolean) parcel.readValue(null);

		model.mDepartId = parcel.readString();
		model.mDepartName = parcel.readString();
		return model;
	}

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
