/*
 * Wraps one SharedPreferences file, writes strings and booleans with a synchronous commit, and
 * after each write passes the key's old and new value to every registered PreferenceListener.
 * Stores come from getInstance, which checks a static cache keyed by file name under a static lock
 * and otherwise opens the file from the given Context. The cache and the listener list are static,
 * so every store shares them.
 */
package com.alsator.wifiwork_android.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PreferenceStore {

	private SharedPreferences sharedPreferences;
	private PreferenceConfig config;
	private static int mMaxChache = 10;
	private static final Map sCache = new LinkedHashMap(2, 0.75F);
	private static final Object lock = new Object();
	private static final List listeners = new LinkedList();

	public PreferenceStore(
			SharedPreferences sharedPreferences,
			PreferenceConfig config) {
		this.sharedPreferences = sharedPreferences;
		this.config = config;
	}

	public static PreferenceStore getInstance(
			PreferenceConfig config, Context context) {
		PreferenceStore store;
		synchronized (lock) {
			// The lookup uses only the file name, so a cached store is returned even when the
			// requested mode differs, and a hit is taken out of the cache.
			if (sCache.containsKey(config.sharedPrefsName)) {
				store = (PreferenceStore) sCache
						.get(config.sharedPrefsName);
				sCache.remove(config.sharedPrefsName);
			} else {
				store = new PreferenceStore(context.getSharedPreferences(config.sharedPrefsName, config.mode), config);
			}
			return store;
		}
	}

	private void notifyListeners(Class type,
			String key, Object oldValue, Object newValue) {
		Iterator iterator = listeners.iterator();
		while (iterator.hasNext())
			((PreferenceListener) iterator.next()).onPreferenceChanged(
					this, type, key, oldValue,
					newValue);
	}

	public SharedPreferences getSharedPreferences() {
		return this.sharedPreferences;
	}

	public void setString(String key, String value) {
		// When the key is absent, listeners see the string unknown as the old value.
		String oldValue = this.sharedPreferences.getString(key, "unknown");
		this.sharedPreferences.edit().putString(key, value).commit();
		notifyListeners(String.class, key, oldValue, value);
	}

	public void setBoolean(String key, boolean value) {
		boolean oldValue = this.sharedPreferences.getBoolean(key, false);
		this.sharedPreferences.edit().putBoolean(key, value).commit();
		notifyListeners(String.class, key,
				Boolean.valueOf(oldValue), Boolean.valueOf(value));
	}
}
