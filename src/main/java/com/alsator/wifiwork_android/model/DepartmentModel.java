/*
 * Plain holder for one department: its numeric id, its names, a display order index and its
 * contact list.
 */
package com.alsator.wifiwork_android.model;

import java.util.List;

public class DepartmentModel extends BaseModel{

	private static final long serialVersionUID = 1532866301634324179L;
	public long mDepartmentId;
	public String mDepartmentName;
	public String mDisplayName;
	public List mContactUserInfos;
	public long mDisplayIndex;
}
