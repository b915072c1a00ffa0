/*
 * Rebuilds DepartmentBean objects from a Parcel; the untyped Creator methods forward to the typed
 * helpers below, which read one bean or allocate a null-filled array.
 */
package com.alsator.wifiwork_android.model;

import android.os.Parcel;
import android.os.Parcelable;

class DepartmentBeanCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readDepartmentBean(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newDepartmentBeanArray(size);
    }

    public DepartmentBean[] newDepartmentBeanArray(int size) {
        return new DepartmentBean[size];
    }

    /**
     * The three strings are read first in writer order; the sub-department list is read with
     * DepartmentInfoModel's class loader so the Parcel can instantiate its elements.
     */
    public DepartmentBean readDepartmentBean(Parcel source) {
        DepartmentBean model = new DepartmentBean();
        model.departmentId = source.readString();
        model.departmentName = source.readString();
        model.layer = source.readString();
        // The value must have been written with writeList at this position, after the three
        // strings.
        model.subDepartments = source.readArrayList(DepartmentInfoModel.class.getClassLoader());
        return model;
    }

}
