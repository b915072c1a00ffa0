/*
 * List view with pull-down to refresh and pull-up to load more. A touch move grows the header
 * height or the footer bottom margin at 1/1.8 of finger travel, and switches it to a ready state
 * past a threshold. On release, a ready header or footer fires the RefreshLoadListener, and a
 * Scroller animates it back frame by frame through computeScroll. The last refresh time is kept in
 * SharedPreferences and shown in the header. Callers must call onRefreshComplete and
 * onLoadComplete to leave the busy states.
 */
package com.alsator.wifiwork_android.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class XListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * -1 means no touch is being tracked. onTouchEvent seeds it from the first event it sees.
	 */
	private float lastTouchY = -1;
	/**
	 * Drag resistance. Finger travel is divided by this value, so 90 px of movement grows the
	 * header by 50 px.
	 */
	private float deltaY = 1.8f;
	/**
	 * Latest total item count from onScroll. It is used to tell when the last row is visible.
	 */
	private int totalItemCount;
	/**
	 * Height a header pull must exceed to trigger a refresh. Nothing in this class assigns it, so
	 * it stays 0 until set from within the package.
	 */
	int pullRefreshHeight;
	/**
	 * Selects what the scroller animates: 0 for the header height, anything else for the footer
	 * margin.
	 */
	private int scrollTarget;
	private boolean pullRefreshEnabled = true;
	/**
	 * Off by default, so pulling up only stretches the footer until setPullLoadEnable(true) is
	 * called.
	 */
	private boolean pullLoadEnabled;
	private boolean refreshing = false;
	private boolean loadingMore;
	/**
	 * Ensures the footer is added only once, even if setAdapter is called repeatedly.
	 */
	private boolean footerAdded = false;
	private XListViewHeader headerView;
	RelativeLayout headerContent;
	private TextView headerTimeText;
	private XListViewFooter footerView;

	/**
	 * Outside listener. This class registers itself with the superclass and forwards scroll events
	 * here.
	 */
	private OnScrollListener scrollListener;
	private RefreshLoadListener xListViewListener;
	private Scroller scroller;
	private SharedPreferences customPreferences;
	private SharedPreferences defaultPreferences;

	public XListView(Context context) {
		super(context);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			initView(context);
		}
	}
 
	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Grows the header by delta; a negative delta shrinks it, and setVisiableHeight clamps at 0.
	 * Unless a refresh is running, the header shows ready once its height passes
	 * pullRefreshHeight. setSelection(0) keeps the list pinned to the top while the header grows.
	 */
	private void pullHeader(float delta) {
		headerView.setVisiableHeight((int) delta
				+ headerView.getVisiableHeight());

		if (pullRefreshEnabled && !refreshing) {
			if (headerView.getVisiableHeight() > pullRefreshHeight) {
				headerView.setState(1);
			} else {
				headerView.setState(0);
			}
		}
		setSelection(0);
	}

	private void initView(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Calls super because this class's own setOnScrollListener only stores the outside
		// listener.
		super.setOnScrollListener(this);
		headerView = new XListViewHeader(context);
		defaultPreferences = context.getSharedPreferences("XListViewConfig",
				Context.MODE_PRIVATE);
		headerContent = (RelativeLayout) headerView
				.findViewById(R.id.xlistview_header_content);
		headerTimeText = (TextView) headerView
				.findViewById(R.id.xlistview_header_time);
		// The default preferences must be loaded first. At construction customPreferences is still
		// null, so the time is read from the default file.
		setRefreshTime(getLastestRefreshTime());
		addHeaderView(headerView);
		// The footer is created here but only added to the list in setAdapter.
		footerView = new XListViewFooter(context);
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new XListViewLayoutListener(this));
	}

	private void pullFooter(float delta) {
		int margin = footerView.getBottomMargin() + (int) delta;

		if (pullLoadEnabled && !loadingMore) {
			// The footer becomes ready once its bottom margin passes 50 px.
			if (margin > 50) {
				footerView.setState(1);
			} else {
				footerView.setState(0);
			}
		}
		footerView.setBottomMargin(margin);
	}

	private void notifyScrollListener() {
		// Only listeners that implement XListViewScrollListener get this extra call, on each
		// header pull step and each scroller frame.
		if (this.scrollListener instanceof XListViewScrollListener) {
			((XListViewScrollListener) this.scrollListener).onViewAttached(this);
		}
	}

	/**
	 * Animates the header back over 400 ms. When not refreshing it goes to 0; when refreshing and
	 * pulled past pullRefreshHeight it settles at that height. A refreshing header at or below
	 * that height is left alone. Example: refreshing at 150 with a threshold of 100 scrolls by -50
	 * down to 100.
	 */
	private void resetHeader() {
		int visiableHeight = headerView.getVisiableHeight();
		if (visiableHeight != 0) {
			if (!refreshing || visiableHeight > pullRefreshHeight) {
				int anim = 0;
				if (refreshing && visiableHeight > pullRefreshHeight) {
					anim = pullRefreshHeight;
				}
				scrollTarget = 0;
				scroller.startScroll(0, visiableHeight, 0, anim - visiableHeight,
						400);
				invalidate();
			}
		}
	}

	private void resetFooter() {
		int bottomMargin = footerView.getBottomMargin();
		if (bottomMargin > 0) {
			scrollTarget = 1;
			// Animates the margin from its current value down to 0.
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	/**
	 * Marks the list as loading, shows the footer progress bar and calls onLoadMore. While
	 * loadingMore is set, pulls do not change the footer state.
	 */
	final void startLoadMore() {
		loadingMore = true;
		footerView.setState(2);
		if (xListViewListener != null) {
			this.xListViewListener.onLoadMore();
		}
	}

	public void onRefreshComplete() {
		if (refreshing) {
			refreshing = false;
			resetHeader();
		}
		// The time is saved and shown even when no refresh was running.
		String str = getCurrentTime();
		if (customPreferences != null) {
			customPreferences.edit().putString("lastest_refresh_time", str)
					.apply();
		} else {
			defaultPreferences.edit()
					.putString("lastest_refresh_time", str).apply();
		}
		setRefreshTime(str);
	}

	public void onLoadComplete() {
		if (loadingMore) {
			loadingMore = false;
			footerView.setState(0);
		}
	}
	
	public void computeScroll() {
		// Skipped in the layout editor, where the two-argument constructor leaves the scroller
		// null.
		if (!isInEditMode()) {
			// Each frame applies the scroller's current Y to the header height or footer margin,
			// then requests another frame until the scroll finishes.
			if (scroller.computeScrollOffset()) {
				if (scrollTarget == 0) {
					headerView.setVisiableHeight(scroller.getCurrY());
				} else {
					footerView.setBottomMargin(scroller.getCurrY());
				}
				postInvalidate();
				notifyScrollListener();
			}
			super.computeScroll();
		}
	}

	public String getCurrentTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		return sdf.format(Long.valueOf(System.currentTimeMillis()));
	}

	public String getLastestRefreshTime() {
		// Falls back to the current time when no time has been saved yet.
		String n = getCurrentTime();
		String str;
		if (customPreferences != null) {
			str = customPreferences.getString("lastest_refresh_time", n);
			return str;
		} else {
			str = defaultPreferences.getString("lastest_refresh_time", n);
			return str;
		}
	}
 
	public void onScroll(AbsListView view, int first, int visible, int total) {
		totalItemCount = total;
		if (scrollListener != null) {
			scrollListener.onScroll(view, first, visible, total);
		}
	} 

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Seeds the last Y when a move arrives without a down event seen here first.
		if (lastTouchY == -1) {
			lastTouchY = event.getRawY();
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getRawY();
			break;
			
		case MotionEvent.ACTION_MOVE:
			float deltattaY = event.getRawY() - lastTouchY;
			lastTouchY = event.getRawY();
			// The header is pulled only when the list is at the top and the header is open or the
			// drag is downward. So an upward drag shrinks an open header before the list scrolls.
			if (getFirstVisiblePosition() == 0
					&& (headerView.getVisiableHeight() > 0 || deltattaY > 0)) {
				pullHeader(deltattaY / deltaY);
				notifyScrollListener();
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footerView.getBottomMargin() > 0 || deltattaY < 0)) {
				// The sign is flipped so an upward drag grows the footer margin.
				pullFooter(-deltattaY / deltaY);
			}
			break;
		// Any other action, such as up or cancel, ends the gesture. Threshold checks may fire the
		// callbacks, then the header and footer are animated back.
		default:
			lastTouchY = -1; 
			if (getFirstVisiblePosition() == 0) {
				if (pullRefreshEnabled
						&& headerView.getVisiableHeight() > pullRefreshHeight) {
					// refreshing is set before resetHeader so the header settles at
					// pullRefreshHeight instead of collapsing to 0.
					refreshing = true;
					headerView.setState(2);
					if (xListViewListener != null) {
						xListViewListener.onRefresh();
					}
				}
				resetHeader();
				
			}
			if (getLastVisiblePosition() == totalItemCount - 1) {
				if (pullLoadEnabled && footerView.getBottomMargin() > 50) {
					startLoadMore();
				}
				resetFooter();
			}
			break;
		}
		// Every event still reaches the superclass, so the list keeps scrolling normally.
		return super.onTouchEvent(event);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	public void setOnScrollListener(OnScrollListener l) {
		this.scrollListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		this.pullLoadEnabled = enable;
		// Disabling collapses the footer content to zero height and removes its click listener.
		// Enabling also clears any pending loading state.
		if (!pullLoadEnabled) {
			footerView.hideContent();
			footerView.setOnClickListener(null);
		} else {
			this.loadingMore = false;
			footerView.showContent();
			footerView.setState(0);
			footerView.setOnClickListener(new FooterClickListener(this));
		}
	}

	public void setPullRefreshEnable(boolean enable) {
		if (pullRefreshEnabled != enable) {
			pullRefreshEnabled = enable;
			if (!pullRefreshEnabled) {
				// INVISIBLE keeps the header's layout space. Pulls still resize the header, but
				// they no longer trigger a refresh.
				headerContent.setVisibility(INVISIBLE);
			} else {
				headerContent.setVisibility(VISIBLE);
			}
		}
	}

	public void setRefreshTime(String refreshTime) {
		headerTimeText.setText(refreshTime);
	}

	public void setSharePreferences(SharedPreferences preferences) {
		// Applies only to reads and writes after this call. The time shown at construction came
		// from the default file.
		this.customPreferences = preferences;
	}

	public void setXListViewListener(RefreshLoadListener l) {
		this.xListViewListener = l;
	}

}
