/*
 * Supplies ApprovalMoveFolderModel objects to Android's Parcel mechanism: the untyped Creator
 * methods createFromParcel and newArray only forward to the typed helpers below, which build one
 * model per call or an array of the requested length whose slots start as null.
 */
package com.alsator.wifiwork_android.model;

import android.os.Parcel;
import android.os.Parcelable;

class ApprovalMoveFolderModelCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readApprovalMoveFolder(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newApprovalMoveFolderArray(size);
    }

    public ApprovalMoveFolderModel[] newApprovalMoveFolderArray(int size) {
        return new ApprovalMoveFolderModel[size];
    }

    public ApprovalMoveFolderModel readApprovalMoveFolder(Parcel source) {
        ApprovalMoveFolderModel model = new ApprovalMoveFolderModel();
        return model;
    }

}
