/*
 * Static helpers for HTTP calls and local settings. Each request method gets a new AsyncHttpClient
 * from SystemServices, sets a timeout, and adds a Bearer Authorization header only when a token is
 * given. It resolves the relative url through ServerConfig and passes the reply to a response
 * handler, which reports start, success and failure to the TaskCallback together with callCode.
 * The other methods read and write named SharedPreferences files through AppHelper and persist
 * AccountModel through the model's own update, save and delete.
 */
package com.alsator.wifiwork_android.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.AppHelper;
import com.alsator.wifiwork_android.SystemServices;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.model.AccountModel;
import com.alsator.wifiwork_android.settings.AppSettings;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.entity.StringEntity;

public class ApiClient {

    /**
     * Returns the current account's user name from AccountCache, or an empty string when none is
     * selected.
     */
    public static String getCurrentUserName(String action, Context context) {
        if (AccountCache.getInstance().getCurrentAccount() != null) {
            return AccountCache.getInstance().getCurrentAccount().getUserName();
        }
        return "";
    }

    public static String getStringPref(String name, String defaultValue, Context context) {
        defaultValue = context.getResources().getConfiguration().locale.getLanguage();
        // Reads the private preferences file named logonuser, the same file saveLogonValue writes.
        SharedPreferences preferences = AppHelper.getPrefs("logonuser", context).getSharedPreferences();
        return preferences.getString(name, defaultValue);
    }


    /**
     * Send get.
     *
     * @param context 上下文
     * @param url     请求url
     * @param handler 返回处理
     */
    public static void sendGet(Context context, String url, TaskCallback handler, int callCode, String token) {
        // A new client per call keeps the headers added here from reaching other requests.
        AsyncHttpClient client = SystemServices.createHttpClient();
        // GET requests time out after 10000 ms; the other request methods use 20000 ms.
        client.setTimeout(10000);
        // A null token sends the request without an Authorization header.
        if (token != null) {
            client.addHeader("Authorization", "Bearer " + token);
        }

        client.get(context, ServerConfig.resolve(url), new GetResponseHandler(handler, callCode, url));
    }

    public static void sendJson(Context context, String url, String json, TaskCallback handler, int callCode, String token) {
        // The body is encoded as UTF-8 and labelled application/json.
        StringEntity strEntity = new StringEntity(json, "UTF-8");
        strEntity.setContentType("application/json");

        AsyncHttpClient client = SystemServices.createHttpClient();
        client.setTimeout(20000);
        if (token != null) {
            client.addHeader("Authorization", "Bearer " + token);
        }
        client.addHeader("Content-Type", "application/json");
        client.post(context, ServerConfig.resolve(url), strEntity, "application/json", new JsonResponseHandler(handler, callCode, url));
    }

    public static void sendForm(Context context, String url, Map map, TaskCallback handler, int callCode) {
        // Passes a null token, so form posts sent this way carry no Authorization header.
        sendFormWithAuth(context, url, map, handler, callCode, null);
    }

    public static void sendFormWithAuth(Context context, String url, Map map, TaskCallback handler, int callCode, String token) {
        AsyncHttpClient client = SystemServices.createHttpClient();
        client.setTimeout(20000);
        if (token != null) {
            client.addHeader("Authorization", "Bearer " + token);
        }
        client.addHeader("Content-Type", "application/x-www-form-urlencoded");

        // RequestParams turns the map's entries into form fields.
        RequestParams requestParams = new RequestParams(map);
        client.post(context, ServerConfig.resolve(url), requestParams, new FormPostResponseHandler(handler, callCode, url));
    }

    public static void saveLogonValue(String name, String value, String defaultValue, Context context) {
        AppHelper.getPrefs("logonuser", context).setString(name, value);
        AppSettings.setCurrentLanguage(value);
    }

    public static void setBooleanPref(String name, boolean value, String prefsName, Context context) {
        AppHelper.getPrefs(prefsName, context).setBoolean(name, value);
    }

    public static boolean updateAccount(AccountModel accountModel) {
        if (accountModel == null) {
            return false;
        }
        // True only when update reports a non-zero count for the model's id.
        return accountModel.update(accountModel.getId()) != 0;
    }

    /**
     * Send post.
     *
     * @param context 上下文
     * @param url     请求url
     * @param handler 返回处理
     */
    public static void sendPost(Context context, String url, TaskCallback handler, int callCode, String token) {
        AsyncHttpClient client = SystemServices.createHttpClient();
        client.setTimeout(20000);
        if (token != null) {
            client.addHeader("Authorization", "Bearer " + token);
        }

        client.delete(context, ServerConfig.resolve(url), new PostResponseHandler(handler, callCode, url));
    }

    public static void sendJsonPost(Context context, String url, String json, TaskCallback handler, int callCode, String token) {
        AsyncHttpClient client = SystemServices.createHttpClient();
        client.setTimeout(20000);

        StringEntity strEntity = new StringEntity(json, "UTF-8");
        strEntity.setContentType("application/json");

        client.addHeader("Content-Type", "application/json");
        if (token != null) {
            client.addHeader("Authorization", "Bearer " + token);
        }
        client.put(context, ServerConfig.resolve(url), strEntity, "application/json", new JsonPostResponseHandler(handler, callCode, url));
    }

    public static void sendFormPut(Context context, String url, Map map, TaskCallback handler, int callCode, String token) {
        AsyncHttpClient client = SystemServices.createHttpClient();
        client.setTimeout(20000);
        if (token != null) {
            client.addHeader("Authorization", "Bearer " + token);
        }
        client.put(context, ServerConfig.resolve(url), new RequestParams(map), new FormPutResponseHandler(handler, callCode, url));
    }

    public static boolean saveAccount(AccountModel accountModel) {
        if (accountModel == null) {
            return false;
        }
        return accountModel.save();
    }

    public static boolean getBooleanPref(String name, String prefsName, Context context) {
        // A missing key reads as true.
        return AppHelper.getPrefs(prefsName, context).getSharedPreferences().getBoolean(name, true);
    }

    /**
     * 删除帐号
     *
     * @param accountModel
     * @return boolean
     */
    public static boolean deleteAccount(AccountModel accountModel) {
        if (accountModel == null) {
            return false;
        }
        // True only when delete reports a non-zero count.
        return accountModel.delete() != 0;
    }
}
