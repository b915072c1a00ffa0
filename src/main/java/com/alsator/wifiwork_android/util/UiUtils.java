/*
 * Collects UI helpers for screen metrics, dp conversion, keyboard hiding, locale switching, grid
 * height, dialogs and toasts. Each helper works only on the Context or view passed in, except
 * isDoubleClick, which keeps the time of the last accepted click in a static field shared by all
 * callers.
 */
package com.alsator.wifiwork_android.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.settings.AppSettings;

import java.util.Locale;

/**
 * 和ui相关的一些辅助方法在这里定义。
 */
public class UiUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5 px.
        return (int) (0.5F + dp
                * context.getResources().getDisplayMetrics().density);
    }

    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view
                    .getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                IBinder windowToken = view.getWindowToken();
                // A view that is not attached to a window has no token, and the keyboard is then
                // left alone.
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

    public static void applyUserLanguage(Context context) {
        // The language code is stored per user, so it is read under the current user name and then
        // mapped to a Locale through AppSettings before the resources are updated in place.
        String lang = ApiClient.getStringPref("app_language", ApiClient
                .getCurrentUserName("username", context), context);

        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.locale = (Locale) AppSettings.getLocaleMap(context).get(lang);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    @SuppressLint("NewApi")
    public static int getGridViewHeight(final GridView listView) {
        int realHeight = 0;

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            // Exactly the first six items are measured and five spacings are added, so the adapter
            // must supply at least six views; six 100 px items with 10 px spacing give 600 + 50 =
            // 650.
            int size = 6;
            int totalHeight = 0;
            for (int i = 0; i < size; i++) {
                View listItem = listAdapter.getView(i, null, listView);
                // measure(0, 0) passes unspecified specs, so each item reports its natural height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            totalHeight += listView.getVerticalSpacing()*5;

            realHeight = totalHeight;
        }

        return realHeight;
    }

    public static AlertDialog createConfirmDialog(Context context, String title, String message,
                                                  String cancelTitle, String confirmTitle, DialogInterface.OnClickListener cancelListener,
                                                  DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setNegativeButton(cancelTitle, cancelListener);
        builder.setPositiveButton(confirmTitle, okListener);
        // The dialog is returned unshown and cancelable, so the caller must call show, and the
        // back key can dismiss it.
        AlertDialog dialog = builder.create();
        return dialog;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    private static long lastClickTime;

    public static boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A click within 500 ms of the last accepted click counts as a double click and leaves the
        // timestamp unchanged: clicks at 0, 300 and 600 ms give false, true and false.
        if (0 <= timeD && timeD <= 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
