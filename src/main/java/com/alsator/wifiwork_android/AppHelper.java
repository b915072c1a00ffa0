/*
 * Static shortcuts to the ActivityStack singleton and to a PreferenceStore for a named preferences
 * file opened in Context.MODE_PRIVATE; each getPrefs call builds a new PreferenceConfig.
 */
package com.alsator.wifiwork_android;

import android.content.Context;

import com.alsator.wifiwork_android.prefs.PreferenceConfig;
import com.alsator.wifiwork_android.prefs.PreferenceStore;

/**
 * 应用程序助手
 */
public class AppHelper {
    public static ActivityStack getActivityStack() {
        return ActivityStack.getInstance();
    }

    public static PreferenceStore getPrefs(String key, Context context) {
        return PreferenceStore.getInstance(new PreferenceConfig(key, Context.MODE_PRIVATE), context);
    }
}
