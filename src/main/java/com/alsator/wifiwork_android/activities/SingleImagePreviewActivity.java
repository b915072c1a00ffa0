/*
 * Shows one image full-screen from the imageurl extra, sized to the display. initIntent shows a
 * progress dialog, rewrites the URL and calls loadImage, which relies on imageView having already
 * been set by initView.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.util.ImageLoader;
import com.alsator.wifiwork_android.util.ImageSize;

/**
 * 单张图片预览
 *
 */
public class SingleImagePreviewActivity extends ActivityProxy {
	private Context context;
	private ImageView imageView;
	private void loadImage(String urlString){
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ImageLoader loader=ImageLoader.getInstance();
		// Asks the loader for an image at the screen's full pixel width and height.
		ImageSize imageSize=new ImageSize(dm.widthPixels, dm.heightPixels);
		loader.display(urlString, imageView,imageSize, 0, 0);
		// The dialog is dismissed right after the request is handed to the loader.
		dismissDialog();
	}

	@Override
	public int getLayoutId() {
		return R.layout.image_pop_window;
	}

	@Override
	protected void initIntent() {
		super.initIntent();
		Intent intent=getIntent();
		if(intent!=null){
			if(intent.hasExtra("imageurl")){
				showDialog(getText(R.string.get_data).toString());
				String urlString=intent.getStringExtra("imageurl");
				// Drops a trailing _m or _s before the extension, so photo_m.jpg becomes
				// photo.jpg; other names are left unchanged.
				urlString = urlString.replaceFirst("_[ms](\\.[A-Za-z0-9]+)$", "$1");
				loadImage(urlString);
				
			}
		}
	}

	@Override
	public void initView() {
		super.initView();
		imageView=(ImageView) findViewById(R.id.pre_image);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
	}
	
	
}
