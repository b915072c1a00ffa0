/*
 * Sends GET requests on worker threads and reports results back through one shared Handler, and
 * also starts file downloads and APK installs. requestAsync starts an HttpRequestThread, which
 * calls executeGet on the singleton. executeGet builds the URL, runs the request, and posts START,
 * then SUCCESS or FAILURE messages through sendMessage to ResponseHandler, which calls the
 * HttpCallback.
 */
package com.alsator.wifiwork_android.e;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import com.alsator.wifiwork_android.http.ServerConfig;

/**
 * @class HttpUtils
 * 
 * @function 处理异步http请求
 * 
 * 
 */
public class HttpUtils{
	/**
	 * Single instance built in the static block; every request posts through its one handler.
	 */
	static HttpUtils instance;
	private ResponseHandler handler;
	
    /**
     * ResponseHandler uses the default Handler constructor, so it binds to the Looper of whichever
     * thread first loads this class. Callbacks run on that thread, and that thread must have a
     * Looper.
     */
    private HttpUtils(){
    	handler = new ResponseHandler();
    }
    
    static{
    	instance = new HttpUtils();
    }
    /*
     * get app版本信息
     */
    public static String getAppVersion(Context context) {
		String version = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = "";
		}
		// Returns "" when the package lookup fails.
		return version;
	}
    
    /*
     * 发送异步get请求
     */
	public static void requestAsync(String url, HashMap params, Header[] headers, HttpCallback callback) {
		new HttpRequestThread(url, params, headers, callback).start();
	}

	public static void downloadFile(Context context, String url, String filePathString, int drawableId, int notifyId) {
		new DownloadThread(url, filePathString, context, drawableId, notifyId).start();
	}
	
	private void sendMessage( int what, Object obj){
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		msg.sendToTarget();
	}
	
	public static void installApk(Context context, File file) {
		Uri uri = Uri.fromFile(file);
		Intent installIntent = new Intent();
		installIntent.setAction(Intent.ACTION_VIEW);
		installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
		// FLAG_ACTIVITY_NEW_TASK allows starting the installer from a non-Activity context, such
		// as the one DownloadThread passes in.
		installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(installIntent);
	}
	
	 @SuppressWarnings("rawtypes")
	final void executeGet(String url, HashMap params, Header[] headers, HttpCallback callback){
		
		// START is sent only with a non-null callback, but SUCCESS and FAILURE are always sent;
		// ResponseHandler skips null callbacks.
		if (callback != null)
			sendMessage( HttpCallback.START, new Object[]{callback});
		HttpClient httpClient = new DefaultHttpClient();
		String requestUrl = "";
		if (params != null) {
			// For example, url "/list" with params {"p": "2"} becomes "/list?p=2".
			requestUrl = url.concat("?").concat(buildQuery(params));
		}else{
			requestUrl = url;
		}

		HttpGet httpRequest = new HttpGet(ServerConfig.resolve(requestUrl));
		if (headers != null && headers.length >0)
			for (Header header : headers)
				httpRequest.addHeader(header);
		
		try {
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			int responseCode = httpResponse.getStatusLine().getStatusCode();
			// Bodies with status 200 or 206 are read fully into a String and delivered as success.
			// Any other status or exception falls through to a FAILURE message carrying "error".
			if (responseCode == HttpCallback.REQUEST_SUCCESS || responseCode == HttpCallback.REQUEST_PRATIAL_SUCCESS) {
				String result = EntityUtils
						.toString(httpResponse.getEntity());
				Log.i("result",result);
				sendMessage( HttpCallback.SUCCESS, new Object[]{callback, result});
				return;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		sendMessage(HttpCallback.FAILURE, new Object[]{callback, "error"});
	}

	/**
	 * 把参数变成字符串
	 */
	@SuppressWarnings("rawtypes")
	private String buildQuery(HashMap params) {
		// Values must be Strings or the cast throws ClassCastException. Keys are appended
		// unencoded and in HashMap iteration order, so {"a": "1", "b": "x y"} can give
		// "a=1&b=x%20y".
		Set keys = params.keySet();
		StringBuilder queryBuilder = new StringBuilder();
		for (Object key : keys) {
			queryBuilder.append(key).append("=").append(Uri.encode((String)params.get(key))).append("&");
		}
		// Drops the trailing "&". An empty map yields "", so the URL ends in a bare "?".
		if (queryBuilder.toString().contains("&")) {
			queryBuilder.deleteCharAt(queryBuilder.length() - 1);
		}
		return queryBuilder.toString();
	}
}
