/*
 * Builds and fires Intents to open app screens, the camera, a file viewer or a system content
 * picker. The screen-opening methods all lead into startActivityWithFlags or the shared extras
 * loop, where putExtraValue copies each map entry into the Intent according to the value's runtime
 * type. The optional finish step runs only after startActivity, and only when the Context is an
 * Activity. Methods that expect a reply take an Activity and a request code, and the reply comes
 * back to that Activity's onActivityResult with the same code.
 */
package com.alsator.wifiwork_android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class ActivityNavigator {

    /**
     * Opens clazz with no flags and without finishing the caller. The -1 is the value that
     * startActivityWithFlags reads as "leave flags untouched".
     */
    public static void startActivity(Context context, Class clazz) {
        startActivityWithFlags(context, clazz, false, -1);
    }

    /**
     * Every key in extras must be a String, because each key is cast before use. A value whose
     * type putExtraValue does not match is dropped without notice. Finishing happens after the
     * launch, so the caller is still alive when startActivity is called.
     */
    public static void startActivityWithExtras(Context context, Class clazz, Map extras,
                                               boolean finish) {
        Intent intent = new Intent(context, clazz);
        if (extras != null && !extras.isEmpty()) {
            Set keys = extras.keySet();
            for (Object key : keys) {
                String strKey = (String) key;
                putExtraValue(intent, strKey, extras.get(key));
            }
        }
        context.startActivity(intent);
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Copies extras the same way as startActivityWithExtras, but the launched screen's result
     * returns to activity under requestCode. The caller is never finished here.
     */
    public static void startActivityWithExtrasForResult(Activity activity, Class clazz, Map extras, int requestCode) {
        Intent intent = new Intent(activity, clazz);
        if (extras != null && !extras.isEmpty()) {
            Set keys = extras.keySet();
            for (Object key : keys) {
                String strKey = (String) key;
                putExtraValue(intent, strKey, extras.get(key));
            }
        }

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * setFlags replaces any flags already on the Intent rather than adding to them; pass -1 to
     * skip this step. For example, (ctx, X.class, true, Intent.FLAG_ACTIVITY_CLEAR_TOP) launches X
     * with that one flag and then finishes ctx if it is an Activity.
     */
    public static void startActivityWithFlags(Context context, Class clazz, boolean finish,
                                              int flags) {
        Intent intent = new Intent(context, clazz);
        if (flags != -1) {
            intent.setFlags(flags);
        }
        context.startActivity(intent);
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * The argument order differs from startActivityWithFlags: finish comes before clazz.
     */
    public static void startActivityAndFinish(Context context, boolean finish, Class clazz) {
        startActivityWithFlags(context, clazz, finish, -1);
    }

    /**
     * Branches are tested top to bottom and the first match wins, so a value that is both
     * Serializable and Parcelable is stored as Serializable. A null value, or a value of a type
     * that no branch matches, leaves the Intent unchanged.
     */
    private static void putExtraValue(Intent intent, String key, Object value) {
        if (intent == null) {
            return;
        }
        if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (Long) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else if (value instanceof byte[]) {
            intent.putExtra(key, (byte[]) value);
        } else if (value instanceof ArrayList) {
            intent.putStringArrayListExtra(key, (ArrayList<String>) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (Boolean) value);
        }
    }

    public static void captureImage(Activity activity, int requestCode, File imgCacheFile) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(imgCacheFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openFile(Context context, File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The MIME type comes from the file's extension. For example, /sdcard/a/report.pdf gives
        // the extension pdf and then application/pdf. A missing or unknown extension gives a null
        // type.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath()));
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, type);
        context.startActivity(intent);
    }

    /**
     * Lets the user pick content of any MIME type. The Uri of the chosen item arrives in the
     * result Intent for requestCode.
     */
    public static void pickFile(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void pickImage(Activity activity,int requestCode){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);

    }
}
