/*
 * Shows one attachment named by the "url" extra and lets the user download it or open it.
 * initIntent changes the download button's view id to 2 and sets file in two cases: when a remote
 * URL's file already exists in the WifiWork/attachment disk directory, and for any URL that is not
 * http(s). onClick then opens that file instead of downloading. Otherwise a tap shows the progress
 * area and starts AttachmentDownloadThread with the final path and a "tmp-" path. Pause hides the
 * progress area, brings the button back and sets paused.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.FileUtils;

import java.io.File;

public class AttachmentDownloadActivity extends ActivityProxy {

	String url;
	ProgressBar progressBar;
	TextView progressText;
	LinearLayout progressContainer;
	TextView downloadButton;
	/**
	 * The local file that the "open" branch of onClick passes to ActivityNavigator.openFile.
	 */
	File file;
	/**
	 * Set to true by the pause button.
	 */
	boolean paused;

	/**
	 * Derives both paths from the URL's file name in the same directory; for example, "a.pdf"
	 * gives ".../WifiWork/attachment/a.pdf" and ".../WifiWork/attachment/tmp-a.pdf".
	 */
	private void applyStatusBar() {
		String name = FileUtils.getFileName(url);
		String path = new File(FileUtils.getDiskDir(getApplicationContext(),
				"WifiWork/attachment"), name).getAbsolutePath();
		String tempPath = new File(FileUtils.getDiskDir(
				getApplicationContext(), "WifiWork/attachment"), "tmp-" + name)
				.getAbsolutePath();
		new AttachmentDownloadThread(this, path, tempPath).start();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_attachment_download;
	}

	@Override
	protected void inflateView() {
		super.inflateView();
	}

	@Override
	protected void initIntent() {
		super.initIntent();
		Intent intent = getIntent();
		// Without a "url" extra nothing is set up, and the name view keeps its layout text.
		if (intent != null && intent.hasExtra("url")) {
			url = intent.getStringExtra("url");
			// id 2 turns the download button into an "open file" button
			if (url.startsWith("http://") || url.startsWith("https://")) {
				// Reads downloadButton, so it relies on initView having run before initIntent, as
				// BaseActivity.onCreate orders them.
				File file = new File(FileUtils.getDiskDir(
						getApplicationContext(), "WifiWork/attachment"),
						FileUtils.getFileName(url));
				if (file.exists()) {
					downloadButton.setText(R.string.open_attachment);
					// After the id changes, clicks arrive as case 2 instead of R.id.download. The
					// listener stays attached because registListener ran before initIntent.
					downloadButton.setId(2);
					this.file = file;
				}
			} else {
				downloadButton.setText(R.string.open_attachment);
				downloadButton.setId(2);
				// Any URL that is not http(s) is treated as a local path and can be opened
				// directly.
				this.file = new File(url);
			}
			TextView nameTextView = (TextView) findViewById(R.id.name);
			nameTextView.setText(FileUtils.getFileName(url));
		}
	}

	@Override
	public void initView() {
		super.initView();
		progressContainer = (LinearLayout) findViewById(R.id.container);
		progressBar = (ProgressBar) findViewById(R.id.pb);
		progressText = (TextView) findViewById(R.id.progress);
		downloadButton = (TextView) findViewById(R.id.download);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.download:
			progressContainer.setVisibility(View.VISIBLE);
			downloadButton.setVisibility(View.GONE);
			// Each tap on download starts a new thread.
			applyStatusBar();
			break;
		case 2:
			ActivityNavigator.openFile(this, file);
			break;
		case R.id.pause:
			paused = true;
			progressContainer.setVisibility(View.GONE);
			downloadButton.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void registListener() {
		super.registListener();
		// These are looked up by their layout ids here, before initIntent can change the download
		// button's id.
		findViewById(R.id.download).setOnClickListener(this);
		findViewById(R.id.pause).setOnClickListener(this);
	}

	@Override
	public void setHeadLeft(ImageView headLeft) {
		super.setHeadLeft(headLeft);
	}

	@Override
	public void setHeadRight(ImageView headRight) {
		super.setHeadRight(headRight);
	}

	@Override
	public void setHeadRight(TextView headRight) {
		super.setHeadRight(headRight);
	}

	@Override
	public void setHeadText(TextView title) {
		super.setHeadText(title);
		title.setText(R.string.attachment_download);
	}

	@Override
	public void setSearchET(EditText search) {
		super.setSearchET(search);
	}

	@Override
	public void setSearchIV(ImageView searchIV) {
		super.setSearchIV(searchIV);
	}
}
