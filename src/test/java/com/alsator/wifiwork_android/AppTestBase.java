/*
 * Base of all these tests. Before each test it starts an ApiServer on a free port, points the app
 * at it through the wifiwork.server system property, and resets process-wide state that earlier
 * tests left behind; after each test it stops the server. Under Robolectric the main looper is
 * paused, so replies from other threads reach the app only when it is idled. waitFor loops idling
 * and checking, and the helpers for opening screens, toasts and started activities build on it.
 * The text helpers read only what a user would see and skip hidden views.
 */
package com.alsator.wifiwork_android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.content.Context;

import apiserver.ApiServer;
import apiserver.Store;

import com.alsator.wifiwork_android.model.AccountModel;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Starts the API server stand-in in-process and points the app at it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.NullTextToast.class)
public abstract class AppTestBase {
	/**
	 * Android shows an empty toast for a null text (the app passes the null body of a failed
	 * request); Robolectric's Toast.makeText throws instead.
	 */
	@Implements(Toast.class)
	public static class NullTextToast extends ShadowToast {
		@Implementation
		protected static Toast makeText(Context context, CharSequence text, int duration) {
			// Swaps a null text for an empty string, so the call goes on to make an empty toast.
			return ShadowToast.makeText(context, text == null ? "" : text, duration);
		}
	}

	protected ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = new ApiServer();
		// Port 0 lets the server take a free port, so baseUrl is read only after start, when it
		// carries that port.
		server.start(0);
		System.setProperty("wifiwork.server", server.baseUrl());
		// A new process starts with no screens listening on the event bus (the screens of earlier
		// tests are never destroyed) and an empty account cache.
		java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
		// Setting EventBus's static default instance to null makes the next request for the
		// default bus build a new one, which the screens of earlier tests are not registered on.
		bus.setAccessible(true);
		bus.set(null, null);
		if (AccountCache.getInstance().getAccounts() != null) {
			AccountCache.getInstance().getAccounts().clear();
		}
		AccountCache.getInstance().setCurrentAccount(null);
	}

	/**
	 * Clicks as a user does: after a pause, so the app's double-click guard (UiUtils, 500 ms of
	 * the real clock) lets it through.
	 */
	public static void click(View v) {
		try {
			// Setting lastClickTime to 0 makes the guard see a long gap since the last click;
			// idling first runs pending work, so the click lands on an up-to-date screen.
			java.lang.reflect.Field last = com.alsator.wifiwork_android.util.UiUtils.class
					.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.setLong(null, 0L);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
		v.performClick();
	}

	/** Adds a route that the stand-in server tries before its own ones. */
	@SuppressWarnings("unchecked")
	protected void answerFirst(String method, String path, boolean auth, ApiServer.Handler handler) throws ReflectiveOperationException {
		server.route(method, path, auth, handler);
		java.lang.reflect.Field f = ApiServer.class.getDeclaredField("routes");
		f.setAccessible(true);
		// server.route adds the new route at the end of this list; moving that last element to
		// index 0 puts it ahead of all others.
		List<Object> routes = (List<Object>) f.get(server);
		routes.add(0, routes.remove(routes.size() - 1));
	}

	@After
	public void stopServer() throws InterruptedException {
		// Let the replies still on their way reach this test, not the next one.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.clearProperty("wifiwork.server");
		server.stop();
	}

	protected AccountModel signIn() {
		Store.User u = server.store.seedUser;
		AccountModel account = new AccountModel();
		account.setUserName(u.userName);
		account.setPassword(u.password);
		// The token is issued by the server's store, so the server accepts it for this user; the
		// lifetime is 14 days in seconds (1,209,600).
		account.setAccess_token(server.store.issueToken(u));
		account.setExpires_in(14 * 24 * 3600);
		// The issue time is now, written as a GMT date with US day and month names whatever the
		// default locale.
		java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'",
				java.util.Locale.US);
		f.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
		account.setIssued(f.format(new java.util.Date()));
		account.setmUserId(u.id);
		account.setName(u.name);
		account.setIsAdmin(String.valueOf(u.isAdmin));
		account.setIsCreator(String.valueOf(u.isCreator));
		// The model is saved before it is cached and made current; tests read it back later with
		// AccountModel.findAll.
		account.save();
		AccountCache.getInstance().addAccount(account);
		AccountCache.getInstance().setCurrentAccount(account);
		return account;
	}

	/** Runs the main looper until the condition holds (20 s at most). */
	public static void waitFor(BooleanSupplier condition) {
		// 1000 rounds with a 20 ms sleep give the 20 s limit, plus the time spent idling. The
		// condition is checked after each idle, so one that already holds returns after a single
		// idle.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		throw new AssertionError("condition not met in time");
	}

	/**
	 * Drags a finger leftwards across the activity's window (its decor view), at height y of the
	 * view. Robolectric draws no frames: one frame, once running scrolls have had their time, first
	 * puts the views where the user sees them.
	 */
	public static void dragLeft(Activity a, View over, int y) {
		View window = a.getWindow().getDecorView();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888)));
		int[] at = new int[2];
		// getLocationInWindow gives the view's top left in window coordinates, and y is added to
		// its top.
		over.getLocationInWindow(at);
		long t = android.os.SystemClock.uptimeMillis();
		int[] drag = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < drag.length; i++) {
			// Four events 10 ms apart at x = 400, 300, 200 and 100 (down, move, move, up) make a
			// 300-pixel drag to the left at a fixed height.
			window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, drag[i], 400 - 100 * i, at[1] + y, 0));
		}
	}

	/** Types the text key by key, Enter for a line break, as on a keyboard. */
	public static void type(TextView field, String text) {
		// Each character becomes the key events that the virtual keyboard's map gives for it, and
		// they are sent to the field in order.
		for (android.view.KeyEvent e : android.view.KeyCharacterMap.load(android.view.KeyCharacterMap.VIRTUAL_KEYBOARD)
				.getEvents(text.toCharArray())) {
			field.dispatchKeyEvent(e);
		}
	}

	public static String toast() {
		// Null while no toast has been shown.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast other than the one shown before. */
	public static String waitForToast(String before) {
		// With null the wait ends at any toast; with the earlier text it ends only when a
		// different text shows, so the same text shown again is not noticed.
		waitFor(() -> toast() != null && !toast().equals(before));
		return toast();
	}

	public static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Waits for the next activity that the app starts and returns its intent. */
	public static Intent waitForStarted() {
		final Intent[] found = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each call uses up one; the
		// one-element array carries the intent out of the lambda.
		waitFor(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return found[0];
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		// The class comes from the intent's component name, so the intent must be explicit; setup
		// brings the activity to the resumed state, and idling then runs what it posted.
		Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	public static <T extends Activity> T open(Class<T> c, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/** The texts of a list's rows, as its adapter makes them. */
	public static List<String> rowTexts(android.widget.ListView list) {
		List<String> out = new ArrayList<>();
		// getView gets a null convertView, so each row is made fresh and never attached to the
		// list; only visibility inside the row counts.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row != null) {
				out.addAll(visibleTexts(row));
			}
		}
		return out;
	}

	/** The list position of the row that shows this text. */
	public static int rowOf(android.widget.ListView list, String text) {
		// Returns the first position whose row shows the text and fails the test when none does.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (visibleTexts(list.getAdapter().getView(i, null, list)).contains(text)) {
				return i;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** The texts that the user can see under a view. */
	public static List<String> visibleTexts(View v) {
		List<String> out = new ArrayList<>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A view that is not visible ends the walk for its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			// Texts are trimmed, and empty ones are skipped.
			String t = ((TextView) v).getText().toString().trim();
			if (!t.isEmpty()) {
				out.add(t);
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}
}
