/*
 * Shows the EULA page in a WebView. When started with register set to 1, it also shows agree and
 * disagree buttons under the page, wired to WebViewConfirmListener and WebViewCancelListener. The
 * back button in the header is hidden.
 */
package com.alsator.wifiwork_android.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.http.ServerConfig;

public class WebViewActivity extends ActivityProxy {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initIntent() {
		super.initIntent();
		// This reads yesNoLayout, which is assigned in initView, so initView must already have
		// run. Any value other than "1", including a missing extra, hides the buttons.
		String register = getIntent().getStringExtra("register");
		if ("1".equals(register)) {
			yesNoLayout.setVisibility(View.VISIBLE);
		} else {
			yesNoLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.webview_layout;
	}

	@Override
	public void initView() {
		super.initView();
		yesNoLayout = (LinearLayout) findViewById(R.id.linear_yn);
		disagreeButton = (Button) findViewById(R.id.btn_disagree);
		agreeButton = (Button) findViewById(R.id.btn_agree);
		WebView webView = (WebView) findViewById(R.id.webview);
		// The address goes through ServerConfig.resolve before loading, and navigation inside the
		// page is handled by WebViewUrlClient.
		webView.loadUrl(ServerConfig.resolve("https://api.officeapp.example/Eula/eula.html"));
		webView.setWebViewClient(new WebViewUrlClient(this));
	}

	@Override
	public void registListener() {
		super.registListener();
		agreeButton.setOnClickListener(new WebViewConfirmListener(this));
		disagreeButton.setOnClickListener(new WebViewCancelListener(this));
	}

	@Override
	public void setHeadLeft(ImageView headleft) {
		super.setHeadLeft(headleft);
		headleft.setVisibility(View.GONE);
	}

	@Override
	public void setHeadText(TextView headText) {
		headText.setText(R.string.policy_title);
	}

	private Button agreeButton;
	private Button disagreeButton;
	private LinearLayout yesNoLayout;
}
