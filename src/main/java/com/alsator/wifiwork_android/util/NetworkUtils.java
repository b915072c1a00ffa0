/*
 * Answers two connectivity questions through ConnectivityManager: whether the active network is
 * connected, and whether any network whose type name is WIFI is connected. Both methods return
 * false when the manager is unavailable.
 */
package com.alsator.wifiwork_android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alsator.wifiwork_android.SystemServices;

public class NetworkUtils {
    /**
     * Looks only at the active network. A null NetworkInfo, meaning there is no default network,
     * counts as unavailable.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        ConnectivityManager manager = SystemServices.getConnectivityManager(context);
        if (manager != null) {
            NetworkInfo information = manager.getActiveNetworkInfo();
            isAvailable = information != null ? information.isConnected() : false;
        }

        return isAvailable;
    }

    /**
     * Scans every network the manager reports rather than just the active one, so Wi-Fi counts
     * even when another network is the default. The first connected WIFI entry returns true.
     */
    public static boolean isWifiConnected(Context context) {
        boolean isConnected = false;
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo[] infos = manager.getAllNetworkInfo();
            if (infos != null) {
                for (int i = 0; i < infos.length; i++) {
                    if (infos[i].getTypeName().equals("WIFI") && infos[i].isConnected()) {
                        return true;
                    }
                }
            }
        }

        return isConnected;
    }
}
