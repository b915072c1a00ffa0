/*
 * Common base carrying a server response's status code, error and message text, raw return data
 * and total count.
 */
package com.alsator.wifiwork_android.model;

import java.io.Serializable;

public class BaseModel implements Serializable {
	private static final long serialVersionUID = 6618245484282840587L;
	
	public int mCode;
	public String mErrorMsg;
	public String message;
	public String mReturnData;
	public int mTotalCount;
	
}
