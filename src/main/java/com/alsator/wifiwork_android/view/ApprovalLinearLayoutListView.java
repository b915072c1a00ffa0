/*
 * Fills a vertical LinearLayout with one row per item of an approval, building each row from
 * ApprovalOperatorAdapter instead of using a ListView. onFinishInflate records how many children
 * the layout itself declared. Every setAdapter call removes everything after those before adding
 * new rows, so it can be called again whenever the approval changes.
 */
package com.alsator.wifiwork_android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alsator.wifiwork_android.adapter.ApprovalOperatorAdapter;
import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists an approval's operations (approvers, then opinions, then reports) as rows below the
 * children declared in the layout.
 */
public class ApprovalLinearLayoutListView extends LinearLayout {

	/**
	 * Children from the layout (a head row, if any); setAdapter keeps them and replaces the rest.
	 */
	private int headCount;

	public ApprovalLinearLayoutListView(Context context) {
		this(context, null);
	}

	public ApprovalLinearLayoutListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ApprovalLinearLayoutListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// This only runs when the view is inflated from XML; built in code, headCount stays 0 and
		// setAdapter replaces every child.
		headCount = getChildCount();
	}

	public void setAdapter(ApprovalModel approval) {
		// Earlier rows are cleared first, so a null approval leaves just the head rows; unlike the
		// event list, visibility is never changed here.
		removeViews(headCount, getChildCount() - headCount);
		if (approval == null) {
			return;
		}
		List items = new ArrayList();
		if (approval.mApprovalOperators != null) {
			items.addAll(approval.mApprovalOperators);
		}
		if (approval.mApprovalSuggests != null) {
			items.addAll(approval.mApprovalSuggests);
		}
		if (approval.mApprovalReports != null) {
			items.addAll(approval.mApprovalReports);
		}
		ApprovalOperatorAdapter adapter = new ApprovalOperatorAdapter(getContext(), items);
		for (int i = 0; i < items.size(); i++) {
			// Each row is built fresh, with no recycled view and no parent.
			View view = adapter.getView(i, null, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = UiUtils.dpToPx(getContext(), 8);
			addView(view, params);
		}
	}
}
