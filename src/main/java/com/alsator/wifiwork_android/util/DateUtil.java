/*
 * Parses loose date and date-time text into a Date or epoch milliseconds, and formats times as
 * yyyy-MM-dd, yyyy-MM-dd HH:mm or HH:mm. Parsing goes through DATE_PATTERN and a default-zone
 * Calendar. All the string format methods pass through reformat with one of two patterns. Each
 * call builds its own SimpleDateFormat with Locale.US, so no formatter object is shared between
 * calls.
 */
package com.alsator.wifiwork_android.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Date and time helpers.
 */
public final class DateUtil {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";
    private static final String TIME = "HH:mm";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final String[] WEEK_CODES = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};
    /**
     * Matches year, month and day separated by '-' or '/', then optionally 'T' or spaces and
     * hour:minute with optional seconds. Because parseDate uses find(), the match may start
     * anywhere in the text and whatever follows it is ignored.
     */
    private static final Pattern DATE_PATTERN = Pattern.compile(
            "(\\d{4})[-/](\\d{1,2})[-/](\\d{1,2})(?:[T ]+(\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?");

    private DateUtil() {
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = DATE_PATTERN.matcher(text.trim());
        if (!m.find()) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field, milliseconds included, so fields not set below do not keep
        // the current time.
        c.clear();
        // The month is 1-based in the text and 0-based in Calendar. The default lenient Calendar
        // rolls out-of-range values over, so month 13 becomes January of the next year.
        c.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1,
                Integer.parseInt(m.group(3)),
                m.group(4) == null ? 0 : Integer.parseInt(m.group(4)),
                m.group(5) == null ? 0 : Integer.parseInt(m.group(5)),
                m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
        return c.getTime();
    }

    /** Epoch milliseconds of a date or date-time text; 0 when it cannot be read. */
    public static long parseTime(String text) {
        Date date = parseDate(text);
        return date == null ? 0L : date.getTime();
    }

    public static long parseDateTime(String text) {
        return parseTime(text);
    }

    private static String reformat(String text, String pattern) {
        // optString turns a JSON null into the text "null".
        if (TextUtils.isEmpty(text) || "null".equals(text)) {
            return "";
        }
        Date date = parseDate(text);
        // Text that does not match is returned as it stands rather than blanked.
        return date == null ? text : format(pattern, date.getTime());
    }

    /** The time of day now, "HH:mm"; callers append it after "yyyy-MM-dd ". */
    public static String getCurrentTime() {
        return format(TIME, System.currentTimeMillis());
    }

    /** Today, "yyyy-MM-dd". */
    public static String getCurrentDate() {
        return format(DATE, System.currentTimeMillis());
    }

    /** Now, "yyyy-MM-dd HH:mm". */
    public static String getNowString() {
        return format(DATE_TIME, System.currentTimeMillis());
    }

    /** The default event time when no day is selected: now, "yyyy-MM-dd HH:mm". */
    public static String getDefaultTime() {
        return getNowString();
    }

    /** "yyyy-MM-dd"; empty for null, empty or "null" text. */
    public static String formatDate(String text) {
        return reformat(text, DATE);
    }

    /** "yyyy-MM-dd HH:mm"; empty for null, empty or "null" text. */
    public static String formatTime(String text) {
        return reformat(text, DATE_TIME);
    }

    public static String formatTime(long millis) {
        return format(DATE_TIME, millis);
    }

    /** "yyyy-MM-dd HH:mm", the form the date-time picker and parseTime read. */
    public static String formatDateTime(String text) {
        return reformat(text, DATE_TIME);
    }

    public static String formatDateTime(long millis) {
        return format(DATE_TIME, millis);
    }

    /** Start or end of a task row's schedule, "yyyy-MM-dd HH:mm". */
    public static String formatScheduleTime(String text) {
        return reformat(text, DATE_TIME);
    }

    /** Creation time of a tip or evaluation row, "yyyy-MM-dd HH:mm". */
    public static String formatOperateTime(String text) {
        return reformat(text, DATE_TIME);
    }

    /** Creation time of an approval row, "yyyy-MM-dd" like the other approval lists. */
    public static String formatListTime(String text) {
        return reformat(text, DATE);
    }

    public static String[] getDurationParts(String start, String end) {
        Date from = parseDate(start);
        Date to = parseDate(end);
        // Missing or unreadable ends give a zero duration. 08:00 one day to 14:00 the next is 30
        // hours, which gives {"1", "1.3", "6"}.
        long diff = (from == null || to == null) ? 0L : to.getTime() - from.getTime();
        long days = diff / DAY_MILLIS;
        // These are the hours left after whole days. Both divisions truncate toward zero, so a
        // negative difference gives negative parts.
        long hours = (diff % DAY_MILLIS) / (60L * 60 * 1000);
        String decimal = String.format(Locale.US, "%.1f", diff / (double) DAY_MILLIS);
        return new String[]{String.valueOf(days), decimal, String.valueOf(hours)};
    }

    public static String[] splitTimeRange(String start, String end) {
        return getDurationParts(start, end);
    }

    public static String[] formatDateRange(String start, String end) {
        return getDurationParts(start, end);
    }

    public static String toWeekCode(String dateTime, int style) {
        Date date = parseDate(dateTime);
        if (date == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int day = c.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so style 1 gives a code such as
        // "MO" and any other style gives that number as text.
        return style == 1 ? WEEK_CODES[day - 1] : String.valueOf(day);
    }

    public static boolean isExpired(String issued, long expiresIn) {
        if (TextUtils.isEmpty(issued) || expiresIn < 0) {
            return true;
        }
        long issuedAt;
        try {
            // The HTTP date form, with day name and zone, is tried first; any other text falls
            // back to parseDate in the device's zone.
            issuedAt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
                    .parse(issued).getTime();
        } catch (ParseException e) {
            Date date = parseDate(issued);
            if (date == null) {
                return true;
            }
            issuedAt = date.getTime();
        }
        // expiresIn is in seconds, so an issue time with expiresIn 0 already counts as expired.
        return System.currentTimeMillis() >= issuedAt + expiresIn * 1000L;
    }

    /** A client-side id from the current time, "yyyyMMddHHmmssSSS" (17 digits). */
    public static String generateId() {
        return format("yyyyMMddHHmmssSSS", System.currentTimeMillis());
    }
}
