/*
 * Extends AppTestBase with a reset of the account cache before each test and with touch and timing
 * helpers for the account tests.
 */
package com.alsator.wifiwork_android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.List;

import org.junit.Before;

/** Helpers of the account area's tests; the account cache is a process-wide singleton. */
public abstract class AccountTestBase extends AppTestBase {

	@Before
	public void clearAccountCache() {
		// The cache outlives each test, so earlier accounts, the current account and the exited
		// flag are reset; a null list is left as it is.
		List<?> accounts = AccountCache.getInstance().getAccounts();
		if (accounts != null) {
			accounts.clear();
		}
		AccountCache.getInstance().setCurrentAccount(null);
		AccountCache.getInstance().setExited(false);
	}

	/** A finger pressed at x=300 on the row and lifted at toX. */
	static void swipe(View row, float toX) {
		long t = SystemClock.uptimeMillis();
		// Both events share one down time and the height 10; the up comes 50 ms later at toX, so
		// any toX below 300 gives a leftward swipe.
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 10, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 10, 0));
	}

	static void idle(long seconds) {
		// Advances the main looper's clock by whole seconds and runs the delayed tasks that fall
		// due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
