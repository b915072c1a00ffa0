package com.alsator.wifiwork_android.prefs;

public abstract interface PreferenceListener {
	/**
	 * Called after commit, with the old value and the new one.
	 */
	public abstract void onPreferenceChanged(PreferenceStore store,
			Class type, String key,
			Object oldValue, Object newValue);
}
