package com.alsator.wifiwork_android.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.activities.LoginActivity;
import com.alsator.wifiwork_android.activities.MainActivity;
import com.alsator.wifiwork_android.model.AccountModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.NetworkUtils;

import java.util.HashMap;

/**
 * Tells a tap from a horizontal swipe on one account row. The press X is kept in the static
 * AccountListAdapter.downX, and the open row in AccountListAdapter.lastIndex, both shared
 * by all rows.
 */
class SwipeTouchListener implements View.OnTouchListener {
	final AccountListAdapter adapter;
	private final int rowPosition;
	int itemPosition;

	SwipeTouchListener(AccountListAdapter accountlistadapter, int rowPos, int itemPos) {
		adapter = accountlistadapter;
		rowPosition = rowPos;
		itemPosition = itemPos;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true is needed to receive the following ACTION_UP.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			AccountListAdapter.downX = (int) event.getX();
			return true;
		}
		// A leftward move over 20 px opens the row, a rightward move over 20 px
		// closes it, and anything within 20 px either way counts as a tap.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (AccountListAdapter.downX - (int) event.getX() > 20) {
				// An already open row is not slid left a second time.
				if (AccountListAdapter.lastIndex != rowPosition) {
					AnimationSet set = new AnimationSet(true);
					// Slides the row 300 px left over 500 ms. SwipeOpenListener gets the row
					// position when the animation ends.
					TranslateAnimation animation = new TranslateAnimation(
							0.0F, -300F, 0.0F, 0.0F);
					animation.setDuration(500L);
					set.addAnimation(animation);
					v.startAnimation(set);
					animation
							.setAnimationListener(new SwipeOpenListener(this, v, rowPosition));
				}
			} else {
				if ((int) event.getX() - AccountListAdapter.downX <= 20) {
					AccountModel account = (AccountModel) adapter
							.getItem(itemPosition);
					AccountCache accountManager = AccountCache.getInstance();
					// An expired token sends the user to login with the username prefilled, and
					// this account is not made current.
					if (accountManager.isTokenExpired(account.getUserName())) {
						HashMap extras = new HashMap();
						extras.put("username", account.getUserName());
						ActivityNavigator.startActivityWithExtras(adapter.context,
								LoginActivity.class, extras, false);
						return false;
					}
					accountManager.setCurrentAccount(account);
					if (adapter.listener != null
							&& NetworkUtils.isNetworkAvailable(adapter.context)) {
						adapter.listener.onAccountSelected(account);
						// The enabled flag lets MainActivity start only once, even if several taps
						// arrive.
						if (adapter.enabled) {
							adapter.enabled = false;
							ActivityNavigator.startActivityWithExtras(adapter.context,
									MainActivity.class, null, true);
						}
					} else if (adapter.editMode == 0 && adapter.enabled) {
						adapter.enabled = false;
						ActivityNavigator.startActivityWithExtras(adapter.context,
								MainActivity.class, null, true);
					}
					return false;
				}
				// A right swipe only slides back the row recorded as open.
				if (AccountListAdapter.lastIndex == rowPosition) {
					AnimationSet set1 = new AnimationSet(true);
					TranslateAnimation animation1 = new TranslateAnimation(
							0.0F, 300F, 0.0F, 0.0F);
					animation1.setDuration(500L);
					set1.addAnimation(animation1);
					v.startAnimation(set1);
					animation1
							.setAnimationListener(new SwipeCloseListener(this, v));
				}
			}
			return true;
		}
		// Every action is consumed.
		if (event.getAction() == MotionEvent.ACTION_MOVE)
			return true;
		else
			return true;

	}
}
