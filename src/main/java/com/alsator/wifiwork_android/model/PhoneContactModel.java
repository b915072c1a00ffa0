/*
 * Plain holder for one phone contact; mIsShowPhoneToSub starts true, while the other flag starts
 * false and the references start null until set.
 */
package com.alsator.wifiwork_android.model;

import java.util.List;

public class PhoneContactModel {

    public String tag;

    public String realName;

    public String userName;

    public List phoneNumber;

    public List emailAddress;

    public String mTitle;

    public boolean mIsShowPhoneToSub = true;

    public boolean mIsMajor;

    public String mMajorDepartmentId;

    public String mMajorDepartmentName;
}
