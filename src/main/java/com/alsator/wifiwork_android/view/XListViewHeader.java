/*
 * Pull-down header whose visible size is the height of an inflated content view that starts at 0.
 * setState switches between an arrow with hint text and a progress bar. It rotates the arrow up on
 * entering ready and back down on going from ready to normal. Calls that repeat the current state
 * are ignored.
 */
package com.alsator.wifiwork_android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;

public class XListViewHeader extends LinearLayout {

	private LinearLayout contentView;
	private int state;
	private ImageView arrowView;
	private ProgressBar progressBar;
	private TextView hintView;
	private final int maxPullHeight = 180;
	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;

	public XListViewHeader(Context context) {
		super(context);
		this.state = 0;
		initView(context);
	}

	@SuppressLint("InflateParams")
	private void initView(Context context) {
		setOrientation(VERTICAL);
		// Zero height means the header takes no space until it is pulled.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		contentView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.xlistview_header, null);
		addView(contentView, lp);
		// The lookups work on this view because the inflated content was just added as a child.
		arrowView = (ImageView) findViewById(R.id.xlistview_header_arrow);
		hintView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
		// 设置向上的动画
		rotateUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setDuration(180);
		// fillAfter keeps the arrow in its rotated position after the animation ends.
		rotateUpAnimation.setFillAfter(true);
		// 设置向下的动画
		rotateDownAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setDuration(180);
		rotateDownAnimation.setFillAfter(true);
	}

	public int getVisiableHeight() {
		// Returns the laid-out height, which lags behind setVisiableHeight until the next layout
		// pass.
		return this.contentView.getHeight();
	}

	// 0 = normal, 1 = ready, 2 = refreshing
	public void setState(int state) {
		// Same-state calls return early, so the arrow animation is not restarted on every move
		// event.
		if (state != this.state) {
			if (state == 2) {
				arrowView.clearAnimation();
				arrowView.setVisibility(INVISIBLE);
				progressBar.setVisibility(VISIBLE);
			} else {
				arrowView.setVisibility(VISIBLE);
				progressBar.setVisibility(INVISIBLE);
			}
			switch (state) {
			case 0:
				// Only leaving ready rotates the arrow back. Leaving refreshing just clears any
				// animation.
				if (this.state == 1) {
					arrowView.startAnimation(rotateDownAnimation);
				}
				if (this.state == 2) {
					arrowView.clearAnimation();
				}
				hintView.setText(R.string.xlistview_header_hint_normal);
				break;
			case 1:
				if (this.state != 1) {
					arrowView.clearAnimation();
					arrowView.startAnimation(rotateUpAnimation);
					hintView.setText(R.string.xlistview_header_hint_ready);
				}
				break;
			case 2:
				hintView.setText(R.string.xlistview_header_hint_loading);
				break;
			default:
				break;
			}
			this.state = state;
		}
	}

	@SuppressWarnings("static-access")
	public void setVisiableHeight(int height) {
		int currentHeight = height;
		// Negative heights clamp to 0, so a shrinking pull or the reset animation never goes below
		// collapsed.
		if (currentHeight < 0) {
			currentHeight = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
				.getLayoutParams();
		lp.height = currentHeight;
		contentView.setLayoutParams(lp);
	}
}
