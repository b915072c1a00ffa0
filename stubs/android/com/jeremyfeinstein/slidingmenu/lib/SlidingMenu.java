/*
 * Small stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu), written for this
 * project, with only the members the app calls.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends RelativeLayout {

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout contentFrame;
	private final FrameLayout menuFrame;
	private final List<View> ignoredViews = new ArrayList<View>();
	private final int touchSlop;
	private final int edgeWidth;
	private boolean slidingEnabled = true;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private float downX;
	private float downY;
	private boolean swipeAllowed;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		edgeWidth = (int) (48 * context.getResources().getDisplayMetrics().density);
		contentFrame = new FrameLayout(context);
		addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		menuFrame = new FrameLayout(context);
		menuFrame.setClickable(true);
		menuFrame.setVisibility(GONE);
		addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Replaces the content view (used by SlidingFragmentActivity.setContentView). */
	public void setContent(View view, android.view.ViewGroup.LayoutParams params) {
		contentFrame.removeAllViews();
		contentFrame.addView(view, params);
	}

	/** Replaces the menu view (used by SlidingFragmentActivity.setBehindContentView). */
	public void setMenu(View view) {
		menuFrame.removeAllViews();
		menuFrame.addView(view);
	}

	/**
	 * In this stub the menu appears at once over the content, brought to the front. The library
	 * instead slides the content aside with an animation to show the menu lying behind it.
	 */
	public void showMenu() {
		menuFrame.setVisibility(VISIBLE);
		menuFrame.bringToFront();
	}

	public void showContent() {
		menuFrame.setVisibility(GONE);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	public boolean isMenuShowing() {
		return menuFrame.getVisibility() == VISIBLE;
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	/** Swipes that start on this view do not open the menu. */
	public void addIgnoredView(View view) {
		if (!ignoredViews.contains(view)) {
			ignoredViews.add(view);
		}
	}

	/** The part of the content left uncovered while the menu shows. */
	public void setBehindOffsetRes(int resId) {
		LayoutParams params = (LayoutParams) menuFrame.getLayoutParams();
		params.rightMargin = getContext().getResources().getDimensionPixelSize(resId);
		menuFrame.setLayoutParams(params);
	}

	/** Not drawn by this stand-in. */
	public void setShadowWidthRes(int resId) {
	}

	/** Not drawn by this stand-in. */
	public void setShadowDrawable(int resId) {
	}

	/** Not drawn by this stand-in. */
	public void setFadeDegree(float degree) {
	}

	private boolean onIgnoredView(MotionEvent event) {
		Rect rect = new Rect();
		int[] location = new int[2];
		getLocationOnScreen(location);
		int x = (int) event.getX() + location[0];
		int y = (int) event.getY() + location[1];
		for (View view : ignoredViews) {
			if (view.isShown() && view.getGlobalVisibleRect(rect) && rect.contains(x, y)) {
				return true;
			}
		}
		return false;
	}

	/** Returns true when the touch opened or closed the menu. */
	private boolean handleTouch(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			if (isMenuShowing()) {
				if (downX >= menuFrame.getRight()) {
					showContent();
					return true;
				}
				swipeAllowed = false;
			} else {
				swipeAllowed = slidingEnabled && touchModeAbove != TOUCHMODE_NONE
						&& (touchModeAbove == TOUCHMODE_FULLSCREEN || downX <= edgeWidth)
						&& !onIgnoredView(event);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			if (swipeAllowed && dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
				swipeAllowed = false;
				showMenu();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return handleTouch(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return handleTouch(event) || swipeAllowed;
	}
}
