/*
 * Adds the menu buttons in a row pinned to the right edge, then the content above them. It moves
 * both with translationX instead of scrolling or laying out again. A single offset drives
 * everything: the content moves by offset and the menu by menuWidth + offset. At offset 0 the menu
 * sits just past the right edge; at -menuWidth it fills the gap the content left. The touch
 * handler calls swipe during a drag and swipeEnd when the drag ends, and every move is clamped
 * through applyOffset.
 */
package com.alsator.wifiwork_android.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Row of PullToRefreshSwipeMenuListView: the adapter's row view with the swipe menu behind its
 * right edge. Swiping left moves the content out and the menu in.
 */
public class SwipeMenuListItem extends FrameLayout implements View.OnClickListener {

	private View contentView;
	private final LinearLayout menuView;
	private final SwipeMenu menu;
	private final SwipeMenuAdapter adapter;
	/**
	 * Sum of the item widths in px, fixed in the constructor. It is 0 for an empty menu, which
	 * also pins offset at 0.
	 */
	private int menuWidth;
	/**
	 * Current content offset, from -menuWidth (open) to 0 (closed).
	 */
	private int offset;
	/**
	 * Written by the adapter on every getView, so a reused row holds its current list position.
	 */
	private int position;

	SwipeMenuListItem(Context context, View contentView, SwipeMenu menu, SwipeMenuAdapter adapter) {
		super(context);
		this.menu = menu;
		this.adapter = adapter;
		menuView = new LinearLayout(context);
		menuView.setOrientation(LinearLayout.HORIZONTAL);
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			SwipeMenuItem item = items.get(i);
			// Each button gets exactly its item's width, so the menu is menuWidth wide and can be
			// uncovered fully by sliding that far.
			menuWidth += item.getWidth();
			menuView.addView(createItemView(context, item, i), new LinearLayout.LayoutParams(
					item.getWidth(), LayoutParams.MATCH_PARENT));
		}
		// The menu is added first so the content covers it.
		addView(menuView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		setContentView(contentView);
		// Starts closed, with the menu hidden, even before any content has been set.
		applyOffset(0);
	}

	private View createItemView(Context context, SwipeMenuItem item, int index) {
		LinearLayout layout = new LinearLayout(context);
		// onClick tells buttons apart by this tag, which equals the item's index in the menu list.
		layout.setTag(Integer.valueOf(index));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundDrawable(item.getBackground());
		layout.setOnClickListener(this);
		if (item.getIcon() != null) {
			ImageView iconView = new ImageView(context);
			iconView.setImageDrawable(item.getIcon());
			layout.addView(iconView);
		}
		if (item.getTitle() != null) {
			TextView titleView = new TextView(context);
			titleView.setText(item.getTitle());
			titleView.setGravity(Gravity.CENTER);
			if (item.getTitleSize() > 0) {
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			}
			if (item.getTitleColor() != 0) {
				titleView.setTextColor(item.getTitleColor());
			}
			layout.addView(titleView);
		}
		return layout;
	}

	@Override
	public void onClick(View v) {
		// Taps during a partial swipe are ignored; the menu has to snap fully open first.
		if (adapter != null && isOpen()) {
			adapter.onItemClick(this, menu, ((Integer) v.getTag()).intValue());
		}
	}

	public View getContentView() {
		return contentView;
	}

	void setContentView(View view) {
		if (contentView != null) {
			removeView(contentView);
		}
		contentView = view;
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// Keeps the content's own height if it has layout params and wraps otherwise; the width is
		// always forced to the full row.
		int height = lp == null ? LayoutParams.WRAP_CONTENT : lp.height;
		addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
		// New content starts at the row's current slide position, not at 0.
		applyOffset(offset);
	}

	public int getPosition() {
		return position;
	}

	void setPosition(int position) {
		this.position = position;
	}

	public SwipeMenu getMenu() {
		return menu;
	}

	public boolean isOpen() {
		// An empty menu never counts as open, even though offset and -menuWidth are then both 0.
		return menuWidth > 0 && offset == -menuWidth;
	}

	void swipe(float dx, boolean wasOpen) {
		// dx is measured from where the drag began, so it is added to the offset the row had at
		// that moment; e.g. with menuWidth 300, an open row dragged right by 120 ends at -300 +
		// 120 = -180.
		int start = wasOpen ? -menuWidth : 0;
		applyOffset(start + (int) dx);
	}

	void swipeEnd() {
		// Snaps around the midpoint: with menuWidth 300, offset -160 opens the menu, and -150
		// closes it because 150 is not greater than 150.
		if (menuWidth > 0 && -offset > menuWidth / 2) {
			openMenu();
		} else {
			closeMenu();
		}
	}

	public void openMenu() {
		applyOffset(-menuWidth);
	}

	public void closeMenu() {
		applyOffset(0);
	}

	private void applyOffset(int value) {
		// Clamps to the range from -menuWidth to 0, so a drag right of closed or left of open goes
		// no further.
		offset = Math.max(-menuWidth, Math.min(0, value));
		if (contentView != null) {
			contentView.setTranslationX(offset);
		}
		// At offset -menuWidth this is 0, putting the menu back at its laid-out place on the right
		// edge.
		menuView.setTranslationX(menuWidth + offset);
		// Hidden while closed, so its buttons, shifted past the right edge, neither draw nor take
		// taps.
		menuView.setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
	}
}
