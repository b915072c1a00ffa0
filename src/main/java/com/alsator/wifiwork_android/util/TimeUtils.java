/*
 * Static pass-throughs with no logic of their own: results, nulls and exceptions are whatever the
 * matching DateUtil method produces.
 */
package com.alsator.wifiwork_android.util;

/**
 * The task lists' name for three DateUtil helpers; each call goes straight to DateUtil.
 */
public class TimeUtils {

    public static String formatTime(String text) {
        return DateUtil.formatTime(text);
    }

    public static String formatDate(String text) {
        return DateUtil.formatDate(text);
    }

    /** As DateUtil.getDurationParts: element 1 is the day count. */
    public static String[] timeBetween(String start, String end) {
        return DateUtil.getDurationParts(start, end);
    }
}
