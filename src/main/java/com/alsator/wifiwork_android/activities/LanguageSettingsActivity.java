/*
 * Shows the app's languages in a list, with the stored choice for the current user marked, and
 * hands taps on items to LanguageItemClickListener. initView finds the ListView; onCreate then
 * calls applyStatusBar, which needs that view to be assigned already.
 */
package com.alsator.wifiwork_android.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsator.wifiwork_android.LanguageList;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.LanguageAdapter;
import com.alsator.wifiwork_android.http.ApiClient;

public class LanguageSettingsActivity extends ActivityProxy implements
		View.OnClickListener {
	private ListView languageListView;
	LanguageAdapter adapter;
	Dialog dialog;

	@Override
	public void setHeadText(TextView head_tv) {
		head_tv.setText(R.string.language);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyStatusBar();
	}

	@Override
	public void registListener() {
		// Taps are handled by a separate listener class that gets this activity.
		languageListView
				.setOnItemClickListener(new LanguageItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void initIntent() {
	}

	@Override
	public void initView() {
		super.initView();
		languageListView = (ListView) findViewById(R.id.language_lv);
	}

	private void applyStatusBar() {
		adapter = new LanguageAdapter(LanguageList.getLanguages(), this);
		// Reads the stored app_language value, using the current user name, so the adapter can
		// mark that language as selected.
		String lang = ApiClient.getStringPref("app_language", ApiClient.getCurrentUserName("username", this), this);
		adapter.setSelectedLanguage(lang);
		languageListView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses any dialog still held and drops the reference.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public void setHeadRight(TextView head_right) {
		super.setHeadRight(head_right);
	}

	@Override
	public void setSearchET(EditText search_et) {
		super.setSearchET(search_et);
	}

	@Override
	public void setSearchIV(ImageView search_iv) {
		super.setSearchIV(search_iv);
	}

	@Override
	public void setHeadRight(ImageView head_right) {
		// The right-hand head image is hidden on this screen.
		head_right.setVisibility(View.GONE);
	}

	@Override
	public void setHeadLeft(ImageView ibtn) {
		super.setHeadLeft(ibtn);
	}

	@Override
	protected void inflateView() {
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_language_settings;
	}
}
