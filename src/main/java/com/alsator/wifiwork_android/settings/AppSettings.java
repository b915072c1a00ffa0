/*
 * Holds process-wide settings in static fields: change flags that one screen sets and another
 * reads, the offline and update state, the cached contact list and a map from language display
 * names to locales. Nothing here is persisted, so every value returns to its initial state when
 * the process restarts.
 */
package com.alsator.wifiwork_android.settings;

import android.content.Context;
import android.text.TextUtils;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.WifiWorkApplication;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * class for applications all settings
 */
public class AppSettings {
    /**
     * Fully qualified name of the application class, fixed when this class loads.
     */
    public final static String applicationClassName = WifiWorkApplication.class.getName();
    private static HashMap localeMap;
    /**
     * Every flag starts false except contactsLoading, which starts true, so contacts count as
     * loading until it is cleared.
     */
    private static boolean updateRequired = false;
    private static boolean taskListChanged = false;
    private static boolean firstPageRequested = false;
    private static List contacts;
    private static boolean taskFoldersChanged = false;
    private static boolean calendarChanged = false;
    private static boolean approvalFoldersChanged = false;
    private static boolean contactsLoading = true;
    private static boolean offlineMode = false;
    private static boolean refreshNeeded = false;
    private static String currentUrl;
    private static String currentLanguage;

    /**
     * Maps the first four entries of R.array.language_array to, in order, the device default
     * locale, simplified Chinese, traditional Chinese and English. The array must hold at least
     * four entries or ArrayIndexOutOfBoundsException is thrown. The map is filled in a local
     * variable and published with one assignment at the end.
     */
    public static void initLocaleMap(final Context context) {

        HashMap localeMap = new HashMap();
        String[] LANGUAGES = context.getResources().getStringArray(R.array.language_array);
        localeMap.put(LANGUAGES[0], Locale.getDefault());
        localeMap.put(LANGUAGES[1], Locale.SIMPLIFIED_CHINESE);
        localeMap.put(LANGUAGES[2], Locale.TRADITIONAL_CHINESE);
        localeMap.put(LANGUAGES[3], Locale.ENGLISH);
        AppSettings.localeMap = localeMap;
    }

    public static void setUpdateRequired(final boolean updateReq) {
        updateRequired = updateReq;
    }

    public static void setContactsLoading(final boolean loading) {
        AppSettings.contactsLoading = loading;
    }

    public static void setTaskListChanged(final boolean changed) {
        taskListChanged = changed;
    }

    public static void setCalendarChanged(final boolean changed) {
        calendarChanged = changed;
    }

    public static void setOfflineMode(final boolean offlineMode) {
        AppSettings.offlineMode = offlineMode;
    }

    public static void setFirstPageRequested(final boolean requested) {
        firstPageRequested = requested;
    }

    public static void setCurrentLanguage(String language) {
        currentLanguage = language;
    }

    public static void setTaskFoldersChanged(final boolean taskFoldersChanged) {
        AppSettings.taskFoldersChanged = taskFoldersChanged;
    }

    public static void setApprovalFoldersChanged(final boolean approvalFoldersChanged) {
        AppSettings.approvalFoldersChanged = approvalFoldersChanged;
    }

    public static void setRefreshNeeded(final boolean refreshNeeded) {
        AppSettings.refreshNeeded = refreshNeeded;
    }

    public static void setCurrentUrl(String url) {
        currentUrl = url;
    }

    /**
     * A previous list that differs from the new one is emptied in place before being replaced. Any
     * reference to that previous list obtained earlier from getContacts also becomes empty.
     */
    public static void setContacts(List mContacts) {
        if (AppSettings.contacts != null && AppSettings.contacts != mContacts)
            AppSettings.contacts.clear();
        AppSettings.contacts = mContacts;
    }

    public static boolean isTaskListChanged() {
        return taskListChanged;
    }

    public static boolean isCalendarChanged() {
        return calendarChanged;
    }

    public static boolean isFirstPageRequested() {
        return firstPageRequested;
    }

    public static boolean isTaskFoldersChanged() {
        return taskFoldersChanged;
    }

    public static boolean isApprovalFoldersChanged() {
        return approvalFoldersChanged;
    }

    public static boolean isOfflineMode() {
        return offlineMode;
    }

    public static boolean isContactsLoading() {
        return contactsLoading;
    }

    public static boolean isRefreshNeeded() {
        return refreshNeeded;
    }

    public static boolean isUpdateRequired() {
        return updateRequired;
    }

    /**
     * Built lazily on the first call; later calls ignore the context and return the same map,
     * keyed by display string with Locale values.
     */
    public static HashMap getLocaleMap(Context context) {
        if (localeMap == null)
            initLocaleMap(context);
        return localeMap;
    }

    /**
     * Returns the live list, not a copy; see setContacts for when that list gets emptied.
     */
    public static List<DepartmentContactsModel> getContacts() {
        return contacts;
    }

    /**
     * An empty or null id returns the shared contacts list itself, which may be null, so changes
     * to the result change the stored list. Any other id returns a new list, in stored order, of
     * the contacts whose mDepartmentIds equals the id as a whole value; it is empty if nothing is
     * stored. Example: id "7" matches a contact with "7" but not one with "7,9".
     */
    public static List findContactsByDepartment(String departmentId) {
        List validContacts;
        if (TextUtils.isEmpty(departmentId)) {
            validContacts = contacts;
        } else {
            validContacts = new ArrayList<DepartmentContactsModel>();
            if (contacts != null) {
                for (int index = 0; index < contacts.size(); index++) {
                    if (departmentId.equals(((DepartmentContactsModel) contacts.get(index)).mDepartmentIds)) {
                        validContacts.add((DepartmentContactsModel) contacts.get(index));
                    }
                }
            }
        }
        return validContacts;
    }
}
