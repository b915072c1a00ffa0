/*
 * Modal loading indicator that shows a hint text and a frame animation. setMessage must come
 * before the first show, because onCreate, which Dialog runs during the first show, reads the
 * message once. show then takes the AnimationDrawable from the image and starts it; hide stops it,
 * and dismiss stops it and drops it so the next show fetches the drawable again.
 */
package com.alsator.wifiwork_android.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;

public class LoadDialog extends Dialog {
	
	private String message;
	
	private ImageView loadingImage;
	
	private AnimationDrawable animation;
	
	public LoadDialog(Context context) {
        super(context);
    }

	public LoadDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		if (animation != null) {
			animation.stop();
			animation = null;
		}
	}
	
	@Override
	public void hide() {
		super.hide();
		if (animation != null) {
			animation.stop();
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(getContext(), R.layout.loading, null);
		loadingImage = (ImageView) view.findViewById(R.id.loading_iv);
		TextView hintView = (TextView) view.findViewById(R.id.loaing_hint_tv);
		hintView.setText(message);
		setContentView(view);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	
	@Override
	public void show() {
		super.show();
		if (animation == null) {
			// loadingImage is set by onCreate, which super.show() has already run. Its drawable
			// must be an AnimationDrawable or this cast fails.
			animation = (AnimationDrawable) loadingImage.getDrawable();
		}
		animation.start();
	}

}
