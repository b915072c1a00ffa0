/*
 * Red pill-shaped TextView that attaches itself over a target view's top right corner. setText and
 * setHideOnNull both run updateVisibility, which hides the badge while hide-on-null is on and the
 * trimmed text is empty or "0". setTargetView moves the badge into the target's parent when that
 * parent is a FrameLayout. Otherwise it wraps the target in a new FrameLayout at the same index,
 * using the target's layout params.
 */
package com.alsator.wifiwork_android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small red count badge drawn over the top right corner of a target view. With hide-on-null set,
 * it is hidden while its text is empty or "0".
 */
public class BadgeView extends TextView {

	private boolean hideOnNull = true;

	public BadgeView(Context context) {
		this(context, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.TOP);
		setLayoutParams(lp);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setGravity(Gravity.CENTER);
		int padding = dpToPx(4);
		setPadding(padding, 0, padding, 0);
		setMinWidth(dpToPx(8));
		setMinHeight(dpToPx(8));
		float radius = dpToPx(9);
		ShapeDrawable background = new ShapeDrawable(new RoundRectShape(new float[] { radius,
				radius, radius, radius, radius, radius, radius, radius }, null, null));
		background.getPaint().setColor(Color.RED);
		setBackgroundDrawable(background);
		// This runs again now that field initialisers are done, because the earlier call from
		// TextView's constructor saw hideOnNull as false and showed the badge.
		updateVisibility();
	}

	private int dpToPx(int dp) {
		// Rounds to the nearest pixel: 9 dp at density 1.5 is 13.5, plus 0.5 gives 14 px.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Called from TextView's constructor too, before hideOnNull is initialised.
		super.setText(text, type);
		updateVisibility();
	}

	private void updateVisibility() {
		CharSequence text = getText();
		// Text such as " 0 " counts as empty too, since both checks trim first.
		boolean empty = text == null || text.toString().trim().length() == 0
				|| "0".equals(text.toString().trim());
		setVisibility(hideOnNull && empty ? View.GONE : View.VISIBLE);
	}

	public void setHideOnNull(boolean hideOnNull) {
		this.hideOnNull = hideOnNull;
		updateVisibility();
	}

	public void setTargetView(View target) {
		// The badge leaves any earlier target first, so it is never in two places; a null or
		// parentless target leaves it detached.
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		if (target == null || !(target.getParent() instanceof ViewGroup)) {
			return;
		}
		ViewGroup parent = (ViewGroup) target.getParent();
		if (parent instanceof FrameLayout) {
			parent.addView(this);
			return;
		}
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(getContext());
		// The wrapper takes the target's index and layout params so the surrounding layout is
		// unchanged; the target then fills the wrapper.
		parent.addView(container, index, params);
		container.addView(target, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this);
	}
}
