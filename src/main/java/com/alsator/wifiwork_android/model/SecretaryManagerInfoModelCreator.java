/*
 * Restores a SecretaryManagerInfoModel from a Parcel by filling its fields directly in sequence,
 * and exposes the result through the untyped Creator callbacks createFromParcel and newArray.
 */
package com.alsator.wifiwork_android.model;

import android.os.Parcel;
import android.os.Parcelable;

class SecretaryManagerInfoModelCreator implements Parcelable.Creator {

	/**
	 * Field order must match the writer exactly. Eight strings surround a single boxed Boolean
	 * read through readValue.
	 */
	public SecretaryManagerInfoModel readFromParcel(Parcel parcel) {
		SecretaryManagerInfoModel managerInfoModel = new SecretaryManagerInfoModel();
		managerInfoModel.mId = parcel.readString();
		managerInfoModel.mSecretaryId = parcel.readString();
		managerInfoModel.mSecretaryName = parcel.readString();
		managerInfoModel.mPhoneNumber = parcel.readString();
		managerInfoModel.mCreateBy = parcel.readString();
		// The pre-check flag is read as a boxed Boolean, so a null written for it stays null
		// instead of becoming false.
		managerInfoModel.mCanPreCheck = (Boolean) parcel.readValue(null);
		managerInfoModel.mCheckStartTime = parcel.readString();
		managerInfoModel.mCheckEndTime = parcel.readString();
		managerInfoModel.UserProfile = parcel.readString();
		return managerInfoModel;
	}

	public SecretaryManagerInfoModel[] newModelArray(int size) {
		return new SecretaryManagerInfoModel[size];
	}

	@Override
	public Object createFromParcel(Parcel in) {
		return readFromParcel(in);
	}

	@Override
	public Object[] newArray(int size) {
		// Returns a SecretaryManagerInfoModel array rather than a plain Object array, so callers
		// can cast the result to that element type.
		return newModelArray(size);
	}

}
