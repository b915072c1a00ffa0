/*
 * Application subclass built on LitePalApplication. It sets up image loading, JPush,
 * AppInitializer and preferences on start and tracks the notification ids it hands out. onCreate
 * publishes instance and prefs in static fields that other code reads, such as
 * AccountCache.getAccessToken, so both are null until onCreate has run.
 */
package com.alsator.wifiwork_android;

import android.app.NotificationManager;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.alsator.wifiwork_android.adapter.CalendarAdapter;
import com.alsator.wifiwork_android.prefs.SharePreferenceUtil;
import com.alsator.wifiwork_android.util.AppInitializer;
import com.alsator.wifiwork_android.util.ImageLoader;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.litepal.LitePalApplication;

/**
 * Application
 */
public class WifiWorkApplication extends LitePalApplication {

    /**
     * Starts at 0, so the first id handed out is 1.
     */
    private final AtomicInteger notifyIdGen = new AtomicInteger();
    /**
     * 通知列表.
     */
    private ArrayList<Integer> notificationIds = new ArrayList<>();
    public static WifiWorkApplication instance;
    public static SharePreferenceUtil prefs;

    /**
     * Each id is recorded so cancelAllNotifications can cancel it later.
     */
    public int nextNotificationId() {
        int id = notifyIdGen.incrementAndGet();
        notificationIds.add(id);
        return id;
    }

    public void cancelAllNotifications() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        for (Integer id : notificationIds) {
            notificationManager.cancel(id);
        }
    }


    /**
     * Cancels tracked notifications and resets CalendarAdapter's static selection to -1 and null.
     */
    public void resetState() {
        cancelAllNotifications();
        CalendarAdapter.selectedDay = -1;
        CalendarAdapter.todayDate = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 初始化ImageLoader
        ImageLoader.getInstance().init(getApplicationContext(), "WifiWork/image");
        //调试模式
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        AppInitializer.init(getApplicationContext(), 1);
        //初始化配置保存
        prefs = new SharePreferenceUtil(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        instance = this;
    }

}
