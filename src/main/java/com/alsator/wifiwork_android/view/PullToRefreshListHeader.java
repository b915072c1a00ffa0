/*
 * Header for a pull-to-refresh list with an arrow, a progress bar and a hint text. The inflated
 * container starts at height 0 and a caller grows it through setVisiableHeight. setState moves
 * between normal, ready and refreshing, turning the arrow with 180 ms rotations and swapping the
 * arrow for the progress bar while refreshing.
 */
package com.alsator.wifiwork_android.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;

public class PullToRefreshListHeader extends LinearLayout {

	private LinearLayout container;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView hintText;
	
	private int state = STATE_NORMAL;

	private Animation rotateUp;
	private Animation rotateDown;

	private final int rotateDuration = 180;
	private final static int STATE_NORMAL = 0;
	private final static int STATE_READY = 1;
	private final static int STATE_REFRESHING = 2;
	
	public PullToRefreshListHeader(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		 LayoutParams lp = new LayoutParams(
                 LayoutParams.MATCH_PARENT, 0);
		 container = (LinearLayout) LayoutInflater.from(context).inflate(
				 R.layout.xlistview_header, null);
		
		 addView(container, lp);
		 setGravity(Gravity.BOTTOM);
		 
		 arrowImage = (ImageView) findViewById(R.id.xlistview_header_arrow);
		 hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		 progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
		 
		 rotateUp = new RotateAnimation(0, -180,
                 RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                 RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		 rotateUp.setDuration(rotateDuration);
		 // Fill-after keeps the arrow turned once the animation ends; a later clearAnimation snaps
		 // it back to 0 degrees.
		 rotateUp.setFillAfter(true);
		 
		 rotateDown = new RotateAnimation(-180, 0,
                 RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                 RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		 rotateDown.setDuration(rotateDuration);
		 rotateDown.setFillAfter(true);
	}
	
	/**
	 * Returns the height from the last layout pass, not lp.height, so right after
	 * setVisiableHeight it can still report the old value.
	 */
	public int getVisiableHeight() {
		return container.getHeight();
	}
	
	public void setState(int status) {
		// A call with the current state is ignored, so the rotation does not replay on repeated
		// calls.
		if(status == this.state){
			return;
		}
		if (status == STATE_REFRESHING) {
			arrowImage.clearAnimation();
			arrowImage.setVisibility(INVISIBLE);
			progressBar.setVisibility(VISIBLE);
		} else {
			arrowImage.setVisibility(VISIBLE);
			progressBar.setVisibility(INVISIBLE);
		}
		switch (status) {
		case STATE_NORMAL:
			// From ready the arrow turns back from -180 to 0 degrees. From refreshing it was
			// already cleared and hidden, so clearing it again leaves it at 0.
			if (this.state == STATE_READY) {
				arrowImage.startAnimation(rotateDown);
			}
			if (this.state == STATE_REFRESHING) {
				arrowImage.clearAnimation();
			}
			hintText.setText(R.string.xlistview_header_hint_normal);
			break;
		case STATE_READY:
			if (this.state != STATE_READY) {
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateUp);
				hintText.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case STATE_REFRESHING:
			hintText.setText(R.string.xlistview_header_hint_loading);
			break;
		default:
		}
		
		this.state = status;
	}
	
	public void setVisiableHeight(int height) {
		// Negative heights are clamped to 0; for example, -20 fully collapses the container.
		if (height < 0)
			height = 0;
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}
	
}
