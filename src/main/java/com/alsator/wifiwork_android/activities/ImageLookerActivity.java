/*
 * Full-screen image preview. The Intent supplies a list of image paths and a start position. These
 * feed an ImagePageAdapter shown in a ViewPager with a CirclePageIndicator, and the adapter also
 * gets an ImageLookerCloseListener bound to this activity. initView must run before initIntent,
 * because initIntent uses the pager and indicator that initView finds.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.ImagePageAdapter;
import com.alsator.wifiwork_android.view.CirclePageIndicator;

import java.util.ArrayList;

// 图片预览
public class ImageLookerActivity extends ActivityProxy {
	private ImagePageAdapter pageAdapter;

	private ArrayList imagePaths;

	private int startPosition;

	private ViewPager viewPager;

	private CirclePageIndicator pageIndicator;

	@Override
	public int getLayoutId() {
		return R.layout.activity_preview;
	}

	@Override
	protected void inflateView() {
		super.inflateView();
	}

	@Override
	protected void initIntent() {
		super.initIntent();
		Intent intent = getIntent();
		if (intent != null) {
			imagePaths = intent.getStringArrayListExtra("paths");
			// The start position defaults to 0 when it is not given.
			startPosition = intent.getIntExtra("position", 0);
		}
		// When no paths are supplied, the activity is asked to finish.
		if (imagePaths == null || imagePaths.isEmpty()) {
			finish();
		}
		pageAdapter = new ImagePageAdapter(imagePaths, this,
				new ImageLookerCloseListener(this));
		viewPager.setAdapter(pageAdapter);
		pageIndicator.a(viewPager, startPosition);
	}

	@Override
	public void initView() {
		super.initView();
		viewPager = (ViewPager) findViewById(R.id.vp);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.cp);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setHeadText(TextView tv) {
		super.setHeadText(tv);
		tv.setText(R.string.preview);
	}
}
