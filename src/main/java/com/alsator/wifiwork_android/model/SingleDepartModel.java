/*
 * Plain holder for one department's id, name and its list of user departments.
 */
package com.alsator.wifiwork_android.model;

import java.util.List;

public class SingleDepartModel extends BaseModel{
	private static final long serialVersionUID = -8774434335843752951L;
	public long mId;
	public String mName;
	public List mUserDepartments;
}
