/*
 * init has an empty body, so its calls have no effect, and the private constructor blocks
 * instantiation.
 */
package com.alsator.wifiwork_android.util;

import android.content.Context;

/**
 * Start-up hook called by WifiWorkApplication.onCreate (mode 1) and MainActivity.onCreate
 * (mode 0).
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    public static void init(Context context, int mode) {
    }
}
