/*
 * Serializable holder for an integer id, a description, a raw list of persons and a flag; the
 * constructor sets all four and they stay public.
 */
package com.alsator.wifiwork_android.model;

import java.io.Serializable;
import java.util.List;

public class AuthorityModel implements Serializable{
	
	private static final long serialVersionUID = -8981567314905744632L;
	public int mId;
	public String mDesc;
	public List mAuthorityPerson;
	public boolean isDispatchPerson;
	public AuthorityModel(int mId,String mDesc,List AuthorityPerson,boolean flag){
		this.mId = mId;
		this.mDesc = mDesc;
		this.mAuthorityPerson = AuthorityPerson;
		this.isDispatchPerson = flag;
	}
}
