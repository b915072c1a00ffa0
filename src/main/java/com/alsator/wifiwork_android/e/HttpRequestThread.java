/*
 * Runs a single HttpUtils.executeGet call off the caller's thread; results come back through the
 * HttpUtils handler, never as a return value from run.
 */
package com.alsator.wifiwork_android.e;

import java.util.HashMap;

import org.apache.http.Header;

@SuppressWarnings("rawtypes")
class HttpRequestThread extends Thread{
	private final String url;
	private final HashMap params;
	private final Header[] headers;
	private final HttpCallback callback;

	HttpRequestThread(String url, HashMap params,Header[] headers, HttpCallback callback) {
		this.url = url;
		this.params = params;
		this.headers = headers;
		this.callback = callback;
	}

	public void run() {
		HttpUtils.instance.executeGet(url, params, headers, callback);
	}
}
