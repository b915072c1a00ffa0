/*
 * Draws one dot per page of the attached ViewPager, centred in the view, with the current page's
 * dot black and the others gray. a registers this view as the pager's page change listener and
 * jumps to the start page; onPageSelected then keeps currentPage in step and redraws. The dot
 * count is read from the pager's adapter on every measure and draw. It is 0 when there is no pager
 * or adapter.
 */
package com.alsator.wifiwork_android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a ViewPager, one per page, with the current page's dot filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private int currentPage;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void a(ViewPager view, int initialPosition) {
		// This unhooks from a previously attached pager so only one pager drives the dots. The
		// view passed in must not be null.
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(this);
		}
		viewPager = view;
		viewPager.addOnPageChangeListener(this);
		viewPager.setCurrentItem(initialPosition);
		currentPage = initialPosition;
		// Remeasures because the width depends on the page count of the new pager.
		requestLayout();
		invalidate();
	}

	private int getPageCount() {
		if (viewPager == null || viewPager.getAdapter() == null) {
			return 0;
		}
		return viewPager.getAdapter().getCount();
	}

	private float getRadius() {
		return 3 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float radius = getRadius();
		int count = getPageCount();
		// Dots are spaced three radii apart, centre to centre.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
				+ Math.max(0, count - 1) * radius + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		float radius = getRadius();
		float step = 3 * radius;
		float totalWidth = count * 2 * radius + (count - 1) * radius;
		float left = getPaddingLeft()
				+ (getWidth() - getPaddingLeft() - getPaddingRight() - totalWidth) / 2f;
		float cy = getPaddingTop()
				+ (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == currentPage ? Color.BLACK : Color.GRAY);
			// Centres are a step of 3 × radius apart: with radius 6 they sit at left + 6, + 24 and
			// + 42.
			canvas.drawCircle(left + radius + i * step, cy, radius, paint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
