/*
 * Reads and writes the local token in the private GLOBAL_SET preferences file, reusing one editor
 * created in the constructor for every write.
 */
package com.alsator.wifiwork_android.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 *
 * SharePreferences取值存值工作类
 */
@SuppressLint("CommitPrefEdits")
public class SharePreferenceUtil {
	// xml文件名
	private String prefsName = "GLOBAL_SET";

	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	private Context context;

	public SharePreferenceUtil(Context context) {
		this.context = context;
		sharedPreferences = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
	}

	// app本地token
	public String getLocalToken() {
		// Returns an empty string when no token has been stored; the key LocolToken must be
		// spelled the same way in both accessors.
		return sharedPreferences.getString("LocolToken", "");
	}

	public void setLocalToken(String token) {
		editor.putString("LocolToken", token).commit();
	}
}
