package com.alsator.wifiwork_android.prefs;

public abstract interface PreferenceListener {
	/**
	 * Called after commit. paramObject1 holds the old value and paramObject2 the new one.
	 */
	public abstract void onPreferenceChanged(PreferenceStore store,
			Class paramClass, String paramString,
			Object paramObject1, Object paramObject2);
}
