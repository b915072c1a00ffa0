/*
 * Shows a task's Evaluations as rows built by EvaluationAdapter under the layout's own children,
 * rebuilding them on every setAdapter call. The view hides itself when the model or its list is
 * null or empty, and shows itself again once rows exist.
 */
package com.alsator.wifiwork_android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alsator.wifiwork_android.adapter.EvaluationAdapter;
import com.alsator.wifiwork_android.model.TaskModel;
import com.alsator.wifiwork_android.util.UiUtils;

import java.util.List;

/**
 * Lists a task's evaluations as rows below the children declared in the layout; hidden when
 * there are none.
 */
public class EventLinearLayoutListView extends LinearLayout {

	/**
	 * Children from the layout (a head row, if any); setAdapter keeps them and replaces the rest.
	 */
	private int headCount;

	public EventLinearLayoutListView(Context context) {
		this(context, null);
	}

	public EventLinearLayoutListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EventLinearLayoutListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// This is set only on XML inflation; otherwise it stays 0 and every child counts as a row.
		headCount = getChildCount();
	}

	public void setAdapter(TaskModel model) {
		// Old rows are removed before the empty check, so hiding never leaves stale rows to
		// reappear on the next call.
		removeViews(headCount, getChildCount() - headCount);
		List list = model == null ? null : model.Evaluations;
		if (list == null || list.isEmpty()) {
			setVisibility(GONE);
			return;
		}
		EvaluationAdapter adapter = new EvaluationAdapter(getContext(), list);
		for (int i = 0; i < list.size(); i++) {
			// Each row is built fresh, with no recycled view and no parent.
			View view = adapter.getView(i, null, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = UiUtils.dpToPx(getContext(), 8);
			addView(view, params);
		}
		// Needed because an earlier call with no evaluations may have set GONE.
		setVisibility(VISIBLE);
	}
}
