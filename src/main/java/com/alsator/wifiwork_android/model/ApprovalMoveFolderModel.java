/*
 * Carries a folder name and id as a Parcelable, with an ApprovalMoveFolderModelCreator as its
 * CREATOR.
 */
package com.alsator.wifiwork_android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ApprovalMoveFolderModel implements Parcelable{

	public String mName;
	public String mId;

	@Override
	public int describeContents() {
		// Reports no file descriptors in the contents.
		return 0;
	}

	public static Parcelable.Creator CREATOR = new ApprovalMoveFolderModelCreator();
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

}
