/*
 * Handler on the cloud file screen that calls onRefresh for every message, whatever its what or
 * arguments. It runs on the thread that owns the handler's looper.
 */
package com.alsator.wifiwork_android.activities;

import android.os.Handler;
import android.os.Message;

class CloudFileRefreshHandler extends Handler {
    final CloudFileManagerActivity activity;

    CloudFileRefreshHandler(CloudFileManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.onRefresh();
    }
}
