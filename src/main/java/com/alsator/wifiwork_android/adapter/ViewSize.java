/*
 * A width and height pair that ViewHolder.obtain turns into AbsListView layout params.
 */
package com.alsator.wifiwork_android.adapter;

public class ViewSize {
	public int width;
	public int height;

	public ViewSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
