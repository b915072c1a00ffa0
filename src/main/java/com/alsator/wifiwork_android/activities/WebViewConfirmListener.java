/*
 * Closes the web view screen and returns RESULT_OK with a "result" extra of "1". The cancel button
 * also returns RESULT_OK but with "0", so the caller tells the two apart only by this extra.
 */
package com.alsator.wifiwork_android.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class WebViewConfirmListener implements android.view.View.OnClickListener {
	final WebViewActivity activity;

	WebViewConfirmListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("result", "1");
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
