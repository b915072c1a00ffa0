/*
 * Plain holder for a language's id, code and Chinese name.
 */
package com.alsator.wifiwork_android.model;

public class LanguageModel {
	public String mId;
    public String mCode;
    public String mChinese;
}
