/*
 * Small stand-in for HListView (it.sephiroth.android.library.widget.HListView), written for this
 * project, with only the members the app calls.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HListView extends AdapterView<ListAdapter> {

	private final HorizontalScrollView scroller;
	private final LinearLayout row;
	private ListAdapter adapter;
	private ContextMenu.ContextMenuInfo contextMenuInfo;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	public HListView(Context context) {
		this(context, null);
	}

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new HorizontalScrollView(context);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		scroller.addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		populate();
	}

	/** The pressed-item selector; this stand-in draws none. */
	public void setSelector(Drawable selector) {
	}

	private void populate() {
		row.removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			// In this stub every item view is built at once and nothing is reused, since
			// convertView is always null. The library builds only the visible items and recycles
			// views as they scroll off.
			final View child = adapter.getView(i, null, row);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					performItemClick(child, position, adapter.getItemId(position));
				}
			});
			child.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					contextMenuInfo = new AdapterContextMenuInfo(child, position, adapter.getItemId(position));
					return showContextMenu();
				}
			});
			row.addView(child);
		}
	}

	@Override
	protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return contextMenuInfo;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChild(scroller, widthMeasureSpec, heightMeasureSpec);
		int width = scroller.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
		int height = scroller.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		scroller.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + scroller.getMeasuredWidth(),
				getPaddingTop() + scroller.getMeasuredHeight());
	}
}
