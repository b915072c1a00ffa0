/*
 * Each constant holds a colour string, which getColor parses again on every call; Blue is the only
 * constant.
 */
package com.alsator.wifiwork_android.view;

import android.graphics.Color;

/**
 * Text colour of an ActionSheetDialog row.
 */
public enum SheetItemColor {

	Blue("#037BFF");

	private final String color;

	SheetItemColor(String color) {
		this.color = color;
	}

	public int getColor() {
		return Color.parseColor(color);
	}
}
