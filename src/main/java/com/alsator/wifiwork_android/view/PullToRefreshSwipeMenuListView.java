/*
 * ListView whose touch handling serves two gestures. A sideways drag on a SwipeMenuListItem row
 * opens or closes that row's menu, and a vertical drag at the top or bottom of the list grows the
 * refresh header or the load footer. startTouch and isSwipe sort each gesture into touchState,
 * which onInterceptTouchEvent and onTouchEvent share. On release, a header or footer past its
 * threshold starts a refresh or load through RefreshLoadListener, and the Scroller with
 * computeScroll animates it back. The client ends these with stopRefresh and stopLoadMore;
 * stopRefresh also stores the refresh time in SharedPreferences.
 */
package com.alsator.wifiwork_android.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * ListView with a pull-down refresh header, a pull-up load footer and a swipe menu on every row.
 */
public class PullToRefreshSwipeMenuListView extends ListView {

	/**
	 * The same callback as SwipeMenuItemClickListener, under the list's own name.
	 */
	public static interface OnMenuItemClickListener extends SwipeMenuItemClickListener {
	}

	/**
	 * Gesture class of the current touch: reset on down, fixed on the first qualifying move, and
	 * cleared again on up or cancel.
	 */
	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_SWIPE = 1;
	private static final int TOUCH_SCROLL = 2;

	/**
	 * -1 means no touch is being tracked; the next event seeds it.
	 */
	private float lastTouchY = -1;
	/**
	 * Finger travel is divided by this, so a 90 px drag grows the header by 50 px.
	 */
	private final float dragRate = 1.8f;
	/**
	 * Header height that must be exceeded to start a refresh and that the header keeps while
	 * refreshing; the methods here only read it.
	 */
	int headerViewHeight;
	private int scrollTarget;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled;
	/**
	 * Set by startRefresh and tested by stopRefresh, which then starts a RefreshTask with this
	 * list.
	 */
	boolean refreshing;
	private boolean loadingMore;
	/**
	 * Keeps the footer from being added again when setAdapter runs more than once.
	 */
	private boolean footerAdded;
	PullToRefreshListHeader headerView;
	View headerViewContent;
	private TextView headerTimeText;
	private PullToRefreshListFooter footerView;
	private RefreshLoadListener listener;
	private Scroller scroller;
	/**
	 * When set, these replace defaultPreferences for storing and reading the last refresh time.
	 */
	private SharedPreferences customPreferences;
	private SharedPreferences defaultPreferences;

	SwipeMenuCreator menuCreator;
	SwipeMenuItemClickListener menuItemClickListener;
	private SwipeMenuDefItemClickListener menuDefItemClickListener;
	/**
	 * Row of the current touch, or the row openMenu opened. It outlives the gesture so that a
	 * later touch on another row can close its menu.
	 */
	SwipeMenuListItem touchView;
	private int touchState = TOUCH_NONE;
	private float downX;
	private float downY;
	/**
	 * Records whether the row's menu was open at touch down. It lets isSwipe accept rightward
	 * drags and makes a plain tap just close the menu.
	 */
	private boolean touchWasOpen;
	private int touchSlop;

	public PullToRefreshSwipeMenuListView(Context context) {
		super(context);
		initView(context);
	}

	public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In the layout editor nothing is created, which is why computeScroll checks isInEditMode
		// before using the scroller.
		if (!isInEditMode()) {
			initView(context);
		}
	}

	public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		defaultPreferences = context.getSharedPreferences("SwipeMenuListViewConfig",
				Context.MODE_PRIVATE);
		headerView = new PullToRefreshListHeader(context);
		headerViewContent = headerView.findViewById(R.id.xlistview_header_content);
		headerTimeText = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		// customPreferences is still null here, so this reads defaultPreferences;
		// setSharePreferences re-reads later.
		setRefreshTime(getLastestRefreshTime());
		addHeaderView(headerView);
		// Created here but added to the list only in setAdapter.
		footerView = new PullToRefreshListFooter(context);
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new HeaderHeightListener(this));
	}

	private void pullHeader(float delta) {
		headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
		if (pullRefreshEnabled && !refreshing) {
			if (headerView.getVisiableHeight() > headerViewHeight) {
				// State 1 marks the same test that ACTION_UP uses to start a refresh, and 0 means
				// below it; 2 is set only by startRefresh.
				headerView.setState(1);
			} else {
				headerView.setState(0);
			}
		}
		// Keeps the list pinned at the top while the header grows.
		setSelection(0);
	}

	private void pullFooter(float delta) {
		// Example: a margin of 40 and a delta of 15 give 55, which is past the threshold, so the
		// state becomes 1.
		int margin = footerView.getBottomMargin() + (int) delta;
		if (pullLoadEnabled && !loadingMore) {
			// 50 px of margin is the load threshold; release uses the same value.
			if (margin > 50) {
				footerView.setState(1);
			} else {
				footerView.setState(0);
			}
		}
		footerView.setBottomMargin(margin);
	}

	void resetHeaderHeight() {
		int visiableHeight = headerView.getVisiableHeight();
		if (visiableHeight == 0) {
			return;
		}
		// While refreshing, the header stays where it is if it is at or below full height.
		if (refreshing && visiableHeight <= headerViewHeight) {
			return;
		}
		int target = 0;
		if (refreshing && visiableHeight > headerViewHeight) {
			target = headerViewHeight;
		}
		// computeScroll reads 0 as header and 1 as footer.
		scrollTarget = 0;
		// Example: visible 180 and full 120 while refreshing animates from 180 by -60 over 400 ms;
		// when not refreshing, it animates by -180 to 0.
		scroller.startScroll(0, visiableHeight, 0, target - visiableHeight, 400);
		invalidate();
	}

	private void resetFooterHeight() {
		int bottomMargin = footerView.getBottomMargin();
		if (bottomMargin > 0) {
			scrollTarget = 1;
			// Animates the bottom margin back to 0; a margin of 0 or less is left alone.
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	void startLoadMore() {
		// The flag is set before the callback, so a second release cannot start another load until
		// stopLoadMore clears it.
		loadingMore = true;
		footerView.setState(2);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private void startRefresh() {
		refreshing = true;
		headerView.setState(2);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	public void stopRefresh() {
		if (refreshing) {
			// Only a refresh in progress is ended, but the time below is stored and shown on every
			// call.
			new RefreshTask(this).execute();
		}
		String time = getCurrentTime();
		SharedPreferences preferences = customPreferences != null ? customPreferences
				: defaultPreferences;
		preferences.edit().putString("lastest_refresh_time", time).apply();
		setRefreshTime(time);
	}

	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footerView.setState(0);
		}
	}

	/**
	 * finishRefresh, finishLoadMore, onRefreshComplete and onLoadComplete only forward to
	 * stopRefresh or stopLoadMore.
	 */
	public void finishRefresh() {
		stopRefresh();
	}

	public void finishLoadMore() {
		stopLoadMore();
	}

	public void onRefreshComplete() {
		stopRefresh();
	}

	public void onLoadComplete() {
		stopLoadMore();
	}

	@Override
	public void computeScroll() {
		if (!isInEditMode()) {
			if (scroller.computeScrollOffset()) {
				if (scrollTarget == 0) {
					// scrollTarget decides whether the shared scroller's value is a header height
					// or a footer margin.
					headerView.setVisiableHeight(scroller.getCurrY());
				} else {
					footerView.setBottomMargin(scroller.getCurrY());
				}
				// Keeps frames coming until the scroller finishes.
				postInvalidate();
			}
			super.computeScroll();
		}
	}

	private String getCurrentTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return sdf.format(Long.valueOf(System.currentTimeMillis()));
	}

	private String getLastestRefreshTime() {
		// Falls back to the current time when nothing is stored.
		SharedPreferences preferences = customPreferences != null ? customPreferences
				: defaultPreferences;
		return preferences.getString("lastest_refresh_time", getCurrentTime());
	}

	private void setRefreshTime(String refreshTime) {
		if (headerTimeText != null) {
			headerTimeText.setText(refreshTime);
		}
	}

	private void startTouch(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		touchState = TOUCH_NONE;
		// A point with no row gives INVALID_POSITION and a null child. Header and footer children
		// are not SwipeMenuListItem, so touchView also becomes null for them.
		int position = pointToPosition((int) downX, (int) downY);
		View child = getChildAt(position - getFirstVisiblePosition());
		SwipeMenuListItem item = child instanceof SwipeMenuListItem ? (SwipeMenuListItem) child
				: null;
		// Touching a different row closes the previously open menu.
		if (touchView != null && touchView != item && touchView.isOpen()) {
			touchView.closeMenu();
		}
		touchView = item;
		touchWasOpen = item != null && item.isOpen();
	}

	private boolean isSwipe(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		// A swipe must be past touch slop and more sideways than vertical. With a slop of 16, dx
		// -20 and dy 5 is a swipe, while dx +20 on a closed row is not, since only a leftward drag
		// opens a menu.
		if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
			return false;
		}
		return touchWasOpen || dx < 0;
	}

	/**
	 * Tells ListView the gesture is over, so no press, click or long press follows.
	 */
	private void cancelListTouch(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The touch is recorded here as well, because a child that consumes the down event
			// keeps it from reaching onTouchEvent.
			startTouch(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// A sideways drag is taken from the row's own clickable children.
			if (touchState == TOUCH_NONE && touchView != null && isSwipe(ev)) {
				// Returning true sends later events to onTouchEvent, where the same isSwipe test
				// then sets TOUCH_SWIPE.
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds the position when ACTION_DOWN was not delivered here.
		if (lastTouchY == -1) {
			lastTouchY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = ev.getRawY();
			startTouch(ev);
			break;

		case MotionEvent.ACTION_MOVE:
			if (touchState == TOUCH_NONE) {
				if (touchView != null && isSwipe(ev)) {
					touchState = TOUCH_SWIPE;
					cancelListTouch(ev);
					if (getParent() != null) {
						// Stops parents such as a pager from taking the sideways drag.
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				} else if (Math.abs(ev.getY() - downY) > touchSlop) {
					touchState = TOUCH_SCROLL;
				}
			}
			if (touchState == TOUCH_SWIPE) {
				touchView.swipe(ev.getX() - downX, touchWasOpen);
				return true;
			}
			// Vertical pulling compares raw screen Y with lastTouchY, while swipe classification
			// uses the view-relative downX and downY.
			float deltaY = ev.getRawY() - lastTouchY;
			lastTouchY = ev.getRawY();
			// The header moves only at the top, and only when already shown or dragged downward.
			// The footer follows the same rule at the end of the list.
			if (getFirstVisiblePosition() == 0
					&& (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
				pullHeader(deltaY / dragRate);
			} else if (getLastVisiblePosition() == getCount() - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				pullFooter(-deltaY / dragRate);
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastTouchY = -1;
			if (touchState == TOUCH_SWIPE) {
				touchState = TOUCH_NONE;
				touchView.swipeEnd();
				return true;
			}
			if (touchState == TOUCH_NONE && touchWasOpen && touchView != null) {
				// A tap on an open row only closes its menu.
				touchView.closeMenu();
				cancelListTouch(ev);
				return true;
			}
			touchState = TOUCH_NONE;
			// When the whole list fits on screen both checks can pass, so one release may reset
			// the header and the footer together.
			if (getFirstVisiblePosition() == 0) {
				if (pullRefreshEnabled && !refreshing
						&& headerView.getVisiableHeight() > headerViewHeight) {
					startRefresh();
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == getCount() - 1) {
				if (pullLoadEnabled && !loadingMore && footerView.getBottomMargin() > 50) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;

		default:
			break;
		}
		// Reached for down, for moves that are not swipes, and for releases that neither end a
		// swipe nor close a menu.
		return super.onTouchEvent(ev);
	}

	public void openMenu(int position) {
		// position counts adapter items only. Example: position 3 with one header and first
		// visible 2 gives child index 2. Rows off screen give no child and are ignored.
		int index = position + getHeaderViewsCount() - getFirstVisiblePosition();
		View child = getChildAt(index);
		if (child instanceof SwipeMenuListItem) {
			if (touchView != null && touchView != child) {
				touchView.closeMenu();
			}
			touchView = (SwipeMenuListItem) child;
			touchView.openMenu();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		if (adapter == null) {
			super.setAdapter(null);
			return;
		}
		// Every adapter is wrapped so its rows become swipe menu rows; a menu tap reports to
		// menuDefItemClickListener before the wrapper's own handling.
		super.setAdapter(new ListViewSwipeMenuAdapter(this, getContext(), adapter) {
			@Override
			public void onItemClick(SwipeMenuListItem menuItem, SwipeMenu menu, int index) {
				if (menuDefItemClickListener != null) {
					menuDefItemClickListener.onMenuDefItemClick(menuItem.getPosition(), index);
				}
				super.onItemClick(menuItem, menu, index);
			}
		});
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		// Disabling hides the footer content and drops its click handler, so a tap on the footer
		// no longer loads.
		if (!pullLoadEnabled) {
			footerView.hideContent();
			footerView.setOnClickListener(null);
		} else {
			// Re-enabling clears any loading state left from before.
			loadingMore = false;
			footerView.showContent();
			footerView.setState(0);
			footerView.setOnClickListener(new LoadMoreClickListener(this));
		}
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		// INVISIBLE keeps the space; the header can still be pulled but never refreshes.
		headerViewContent.setVisibility(enable ? VISIBLE : INVISIBLE);
	}

	public void setSharePreferences(SharedPreferences preferences) {
		customPreferences = preferences;
		// Shows the time stored in the new preferences, or the current time if none is stored.
		setRefreshTime(getLastestRefreshTime());
	}

	public void setXListViewListener(RefreshLoadListener listener) {
		this.listener = listener;
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(SwipeMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	/**
	 * Also told of every menu tap, with the row position and the menu index.
	 */
	public void setOnMenuDifItemClickListener(SwipeMenuDefItemClickListener listener) {
		this.menuDefItemClickListener = listener;
	}
}
