/*
 * Footer for a pull-to-refresh list that shows either a hint text or a progress bar. The inflated
 * layout sits inside this LinearLayout, and hideContent and showContent collapse or restore the
 * height of its inner content view. getBottomMargin and setBottomMargin read and write that same
 * content view's bottom margin, so its distance from the bottom can be changed.
 */
package com.alsator.wifiwork_android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;

public class PullToRefreshListFooter extends LinearLayout {

	private Context context;
	private View contentView;
	private View progressBar;
	private TextView hintView;

	private final static int STATE_READY = 1;
	private final static int STATE_LOADING = 2;

	public PullToRefreshListFooter(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context)
				.inflate(R.layout.xlistview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		contentView = moreView.findViewById(R.id.xlistview_footer_content);
		progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
		hintView = (TextView) moreView
				.findViewById(R.id.xlistview_footer_hint_textview);
	}

	public void hideContent() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		// A height of 0 keeps the content attached while it takes no space; showContent restores
		// WRAP_CONTENT.
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	public void showContent() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * Negative values are ignored and the margin keeps its old value; for example, -5 leaves it
	 * unchanged.
	 */
	public void setBottomMargin(int height) {
		if (height < 0)
			return;
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	/**
	 * Both views are hidden first and then one is made visible. State 1 shows the ready hint, 2
	 * shows only the progress bar, and any other value shows the normal hint.
	 */
	public void setState(int state) {
		hintView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		hintView.setVisibility(View.INVISIBLE);
		if (state == STATE_READY) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == STATE_LOADING) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_normal);
		}
	}

}
