package com.alsator.wifiwork_android.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.settings.AppSettings;

import java.util.Locale;

public class UiUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel. For example, 3dp at density 1.5 is
     * 4.5, plus 0.5 gives 5.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (0.5F + dp
                * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Does nothing for a null view, a missing input service, or a view with no window token.
     */
    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view
                    .getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                IBinder windowToken = view.getWindowToken();
                if (windowToken != null) {
                    imm.hideSoftInputFromWindow(
                            windowToken, 0);
                }
            }
        }
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The language is read per current user name. The Resources' own Configuration is changed in
     * place, so later lookups through it use the new locale.
     */
    public static void applyUserLanguage(Context context) {
        String lang = ApiClient.getStringPref("app_language", ApiClient
                .getCurrentUserName("username", context), context);

        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.locale = (Locale) AppSettings.getLocaleMap(context).get(lang);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
