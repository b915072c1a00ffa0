/*
 * Rebuilds a vertical list of tip rows from a task model while keeping one header child in place.
 * setAdapter takes the header out before clearing the layout and adds it back first. It then
 * builds one row per tip through the tip adapter, and hides the whole layout when there is nothing
 * to show.
 */
package com.alsator.wifiwork_android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.EventTipAdapter;
import com.alsator.wifiwork_android.model.TaskModel;
import com.alsator.wifiwork_android.util.UiUtils;

import java.util.List;

public class EventTipLinearLayoutListView extends LinearLayout {

	public EventTipLinearLayoutListView(Context context) {
		this(context, null);
	}

	public EventTipLinearLayoutListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public EventTipLinearLayoutListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(TaskModel model) {
		boolean flag  = false;
		// The header is looked up before removeAllViews so it can be added back as the first
		// child; it stays there even when the layout ends up hidden.
		View head = findViewById(R.id.event_list_head1);
		removeAllViews();
		addView(head);
		if (model == null) {
			setVisibility(GONE);
			return;
		}
		List list = model.Tips;
		if (list != null && !list.isEmpty()) {
			EventTipAdapter adapter = new EventTipAdapter(getContext(), list);
			for(int i = 0; i<list.size(); i++){
				// No recycled view is passed, so each index gets a new row. Three tips give the
				// header plus three rows, each with an 8 dp top margin.
				View view = adapter.getView(i, null, null);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.topMargin = UiUtils.dpToPx(getContext(), 8);
				addView(view, params);
			}
			flag  = true;
		}
		setVisibility(flag == true ? VISIBLE : GONE);
	}

}
