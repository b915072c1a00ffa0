/*
 * Grid view that measures at its full content height instead of a limited one, so it shows every
 * row rather than scrolling.
 */
package com.alsator.wifiwork_android.view;

import android.content.Context;
import android.widget.GridView;

public class XGridView extends GridView {

	public XGridView(Context context) {
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by 2 keeps the size within the 30 bits a MeasureSpec can hold beside its
		// mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
