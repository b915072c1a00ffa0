package com.alsator.wifiwork_android.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps link navigation inside the same WebView by loading each requested URL there itself.
 */
class WebViewUrlClient extends WebViewClient {
	final WebViewActivity activity;

	WebViewUrlClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);// 当打开新链接时，使用当前的WebView显示
		// Returning true marks the URL as handled, so the system does not open it elsewhere.
		return true;
	}
}
