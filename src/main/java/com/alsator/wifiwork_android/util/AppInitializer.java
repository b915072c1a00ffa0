package com.alsator.wifiwork_android.util;

import android.content.Context;

/**
 * Start-up hook called by WifiWorkApplication.onCreate (mode 1) and MainActivity.onCreate
 * (mode 0). The callers use no result and nothing in the app shows what else it should set up
 * (ImageLoader and JPush are initialised by the callers themselves), so it does nothing.
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    public static void init(Context context, int mode) {
    }
}
