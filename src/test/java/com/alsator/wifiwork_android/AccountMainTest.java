/*
 * Robolectric tests of the main screen and its side menu, signed in through AccountTestBase
 * against the test API server. Items that should raise badges are created through the server's
 * HTTP API as a second user, bob, so they reach the signed-in user from someone else. The tests
 * cover the four tabs and their badges, the double back press to leave, the first-page entry used
 * with the side menu showing, and the side menu's links and quit.
 */
package com.alsator.wifiwork_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.Store;

import com.alsator.wifiwork_android.activities.AccountManageActivity;
import com.alsator.wifiwork_android.activities.BaseActivity;
import com.alsator.wifiwork_android.activities.LoginActivity;
import com.alsator.wifiwork_android.activities.MainActivity;
import com.alsator.wifiwork_android.activities.MeActivity;
import com.alsator.wifiwork_android.model.AccountModel;
import com.alsator.wifiwork_android.settings.AppSettings;
import com.alsator.wifiwork_android.view.BadgeView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class AccountMainTest extends AccountTestBase {

	/**
	 * A badge is a BadgeView sibling of the tab inside the tab's parent; the method returns null
	 * until the app has added one.
	 */
	private static View badgeOf(MainActivity main, int tabId) {
		ViewGroup box = (ViewGroup) main.findViewById(tabId).getParent();
		for (int i = 0; i < box.getChildCount(); i++) {
			if (box.getChildAt(i) instanceof BadgeView) {
				return box.getChildAt(i);
			}
		}
		return null;
	}

	/** Bob gives the signed-in user an item through the server. */
	private void give(Store.User bob, String path, String json) throws Exception {
		// Posts straight to the test server, bypassing the app entirely.
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		// A token issued for bob makes bob the sender.
		c.setRequestProperty("Authorization", "Bearer " + server.store.issueToken(bob));
		c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
		// Reading the response code completes the request; any status other than 200 fails the
		// test during setup.
		assertEquals(200, c.getResponseCode());
	}

	@Test
	public void theMainScreenShowsFourTabsWithBadgesAndLeavesOnASecondBack() throws Exception {
		signIn();
		Store.User bob = server.store.addUser("bob", "pw", "Bob", "Demo Org");
		String me = server.store.seedUser.id;
		// An event with the signed-in user as principal, created before the screen opens.
		give(bob, "/api/Events/AddOrEditEvent", "{\"Id\":-1,\"StartTime\":\"2030-01-02 09:00\",\"EndTime\":\"2030-01-02 10:00\","
				+ "\"PrincipalId\":\"" + me + "\",\"MemberIds\":[],\"EventContent\":\"Site visit\"}");
		MainActivity main = open(MainActivity.class, new Intent());
		// Badges are added asynchronously, so both are polled for.
		waitFor(() -> badgeOf(main, R.id.task_tab) != null && badgeOf(main, R.id.approval_tab) != null);
		assertEquals(View.VISIBLE, badgeOf(main, R.id.task_tab).getVisibility());
		// There is no approval yet, so the approval badge exists but is gone.
		assertEquals(View.GONE, badgeOf(main, R.id.approval_tab).getVisibility());
		List<Fragment> pages = main.getSupportFragmentManager().getFragments();
		assertEquals(4, pages.size());
		for (Fragment f : pages) {
			// Every page fragment must have built its view; the class name labels the failure.
			assertNotNull(f.getClass().getSimpleName(), f.getView());
		}
		ViewPager pager = main.findViewById(R.id.fragment_container);
		// This approval is created after the screen is already open, so the badge below has to
		// update while it is showing.
		give(bob, "/api/approval/saveApproval", "{\"Id\":0,\"Title\":\"Laptop\",\"Contents\":\"Please\",\"VisibleType\":1,"
				+ "\"ApprovalApprovors\":[{\"Id\":\"" + me + "\"}],\"ApprovalAttachments\":[]}");
		main.findViewById(R.id.approval_tab).performClick();
		// The approval tab is page 2 of the pager and the contact tab is page 3.
		assertEquals(2, pager.getCurrentItem());
		waitFor(() -> badgeOf(main, R.id.approval_tab).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.contact_tab).performClick();
		assertEquals(3, pager.getCurrentItem());
		// showNoReadMsg(3) must write the count as text into approval_no_read.
		main.showNoReadMsg(3);
		assertEquals("3", ((TextView) main.findViewById(R.id.approval_no_read)).getText().toString());
		main.onBackPressed();
		// The first back press only shows the exit toast and keeps the activity.
		assertEquals(str(R.string.exit), toast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void theMainScreenOpenedWithTheSideMenuShowingEndsNoThread() throws Exception {
		signIn();
		// With contacts cleared, the wait below shows that the screen's own contact load has
		// finished before the side menu is used.
		AppSettings.setContacts(null);
		MainActivity main = open(MainActivity.class, new Intent());
		waitFor(() -> AppSettings.getContacts() != null);
		main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.head_left_tv).performClick();
		idle(1);
		List<Throwable> uncaught = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Uncaught exceptions from any thread are collected instead of crashing the run; the
		// previous handler is restored in finally.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
		boolean[] told = new boolean[1];
		// told becomes true once AccountCache notifies its listeners, which the wait below takes
		// as the end of the work.
		AccountListener last = a -> told[0] = true;
		AccountCache.getInstance().addListener(last);
		try {
			click(main.findViewById(R.id.firstpage));
			open(waitForStarted());
			// Waits until either the notification arrives or some thread has failed, then requires
			// that nothing failed.
			waitFor(() -> told[0] || !uncaught.isEmpty());
			assertTrue(uncaught.toString(), uncaught.isEmpty());
		} finally {
			// Removing the listener and restoring the handler keeps later tests from seeing
			// either.
			AccountCache.getInstance().removeListener(last);
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void theSideMenuListsAccountsAndLeadsToMeTheListAndQuit() {
		AccountModel me = signIn();
		MainActivity main = open(MainActivity.class, new Intent());
		main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.head_left_tv).performClick();
		idle(1);
		// slidingMenu is a static on BaseActivity, so the check reads the menu shared by
		// activities.
		assertTrue(BaseActivity.slidingMenu.isMenuShowing());
		assertEquals("admin", ((TextView) main.findViewById(R.id.uName)).getText().toString());
		ListView accounts = main.findViewById(R.id.menu_account_listview);
		assertTrue(visibleTexts(accounts).contains("admin"));
		main.findViewById(R.id.settings).performClick();
		assertEquals(MeActivity.class.getName(), waitForStarted().getComponent().getClassName());
		main.findViewById(R.id.accountlist).performClick();
		assertEquals(AccountManageActivity.class.getName(), waitForStarted().getComponent().getClassName());
		main.findViewById(R.id.firstpage).performClick();
		assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
		// The same swipe that picks an account on the list screen picks it here and reopens the
		// main screen.
		swipe(accounts.getChildAt(0), 300);
		assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
		assertEquals(str(R.string.quit), ((TextView) main.findViewById(R.id.quit)).getText().toString());
		main.findViewById(R.id.quit).performClick();
		// Quitting removes the account from both the cache and the table, then leads to login.
		assertFalse(AccountCache.getInstance().hasAccount("admin"));
		assertTrue(AccountModel.findAll(AccountModel.class, me.getId()).isEmpty());
		assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
	}
}
