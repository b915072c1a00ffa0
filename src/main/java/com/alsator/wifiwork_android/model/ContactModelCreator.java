/*
 * Rebuilds ContactModel objects from a Parcel; the untyped Creator methods forward to the typed
 * helpers, which read one model or allocate a null-filled array of the requested length.
 */
package com.alsator.wifiwork_android.model;

import android.os.Parcel;
import android.os.Parcelable;

class ContactModelCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readContactModel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newContactModelArray(size);
    }

    public ContactModel[] newContactModelArray(int size) {
        return new ContactModel[size];
    }

    /**
     * A Parcel stores bare values in sequence, so the reads must match the writer's order: five
     * strings, a long, an int, three strings, an int, then one string.
     */
    public ContactModel readContactModel(Parcel source) {
        ContactModel model = new ContactModel();
        model.mId = source.readString();
        model.mEmail = source.readString();
        model.mUserName = source.readString();
        model.mPhoneNumber = source.readString();
        model.mTitle = source.readString();
        model.mDepartmentId = source.readLong();
        model.mCode = source.readInt();
        model.mErrorMsg = source.readString();
        model.message = source.readString();
        model.mReturnData = source.readString();
        model.mTotalCount = source.readInt();
        model.mDepartmentName = source.readString();
        return model;
    }

}
