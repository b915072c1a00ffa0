/*
 * Hands out system services and HTTP clients. The connectivity manager and layout inflater are
 * fetched from the first context passed in and cached in static fields, so later contexts are
 * ignored. createHttpClient builds a new client on every call.
 */
package com.alsator.wifiwork_android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;

import com.loopj.android.http.AsyncHttpClient;

/**
 * 系统封装
 */
public class SystemServices {
    private static ConnectivityManager connectivityManager;
    private static LayoutInflater layoutInflater;
    private static AsyncHttpClient httpClient;

    public static ConnectivityManager getConnectivityManager(Context context) {
        // If getSystemService throws, the error is printed, null is returned and the next call
        // tries again.
        if (connectivityManager == null) {
            try {
                connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return connectivityManager;
    }

    public static AsyncHttpClient createHttpClient() {
        try {
            // If the constructor throws, the previously stored client, or null, is returned.
            httpClient = new AsyncHttpClient();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpClient;
    }

    public static LayoutInflater getLayoutInflater(Context context) {
        if (layoutInflater == null) {
            try {
                layoutInflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return layoutInflater;
    }
}
