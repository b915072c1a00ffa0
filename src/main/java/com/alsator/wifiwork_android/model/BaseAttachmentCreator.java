/*
 * Rebuilds BaseAttachment objects from a Parcel; the untyped Creator methods forward to the typed
 * helpers below.
 */
package com.alsator.wifiwork_android.model;

import android.os.Parcel;
import android.os.Parcelable;

class BaseAttachmentCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readBaseAttachment(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newBaseAttachmentArray(size);
    }

    public BaseAttachment[] newBaseAttachmentArray(int size) {
        return new BaseAttachment[size];
    }

    /**
     * Parcel values carry no field names, so the reads must follow the write order exactly: six
     * strings, then an int, then two longs; reordering any line shifts every later value.
     */
    public BaseAttachment readBaseAttachment(Parcel source) {
        BaseAttachment model = new BaseAttachment();
        model.mAttachPath = source.readString();
        model.mmAttachPath = source.readString();
        model.msAttachPath = source.readString();
        model.mTitle = source.readString();
        model.mCreateBy = source.readString();
        model.mCreateTime = source.readString();
        model.mType = source.readInt();
        model.mSize = source.readLong();
        model.mID = source.readLong();
        return model;
    }

}
