/*
 * A plain holder that SwipeMenuListItem reads once, when it builds a row's buttons, so changes
 * made after that row exists never reach it. Icon and title are looked up from resource ids
 * through the item's Context at the moment they are set. Both stay null until then, and a null one
 * is left out of the button.
 */
package com.alsator.wifiwork_android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: background, width in px, optional icon and optional title.
 */
public class SwipeMenuItem {

	private final Context context;
	/**
	 * Passed to the button view as is; if it is null, the button has no background.
	 */
	private Drawable background;
	/**
	 * The widths of all items are summed into the row's menuWidth. An item left at 0 takes no room
	 * and adds nothing to how far the row slides.
	 */
	private int width;
	private Drawable icon;
	private String title;
	/**
	 * Title text colour; 0 keeps the TextView default.
	 */
	private int titleColor;
	/**
	 * Title text size in sp; 0 keeps the TextView default.
	 */
	private int titleSize;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Width in pixels; callers convert from dp.
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(int resId) {
		// Loaded at the time of the call, so the Context's current resources decide which drawable
		// is used.
		this.icon = context.getResources().getDrawable(resId);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(int resId) {
		this.title = context.getString(resId);
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}
}
