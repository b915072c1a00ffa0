/*
 * Robolectric tests of the saved-accounts list screen, run through AccountTestBase helpers against
 * the test API server. They cover picking an account, an expired account, rows for accounts added
 * while the list is open, and deleting through the swipe menu. Each test starts from signIn. It
 * checks the outcome through the next started Intent, the AccountModel table, AccountCache or the
 * list's visible rows.
 */
package com.alsator.wifiwork_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alsator.wifiwork_android.activities.AccountManageActivity;
import com.alsator.wifiwork_android.activities.LoginActivity;
import com.alsator.wifiwork_android.activities.MainActivity;
import com.alsator.wifiwork_android.model.AccountModel;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountListTest extends AccountTestBase {

	private AccountManageActivity openList() {
		return open(AccountManageActivity.class, new Intent());
	}

	private static View row(AccountManageActivity list, int i) {
		return ((ListView) list.findViewById(R.id.account_listview)).getChildAt(i);
	}

	@Test
	public void pickingASavedAccountRefreshesItAndOpensTheMainScreenOnce() throws Exception {
		AccountModel account = signIn();
		// Clears the current account, so the assertion below shows that the pick set it again.
		AccountCache.getInstance().setCurrentAccount(null);
		// Changing the user's phone on the server lets the test see whether picking the account
		// fetched fresh data.
		server.store.seedUser.phone = "13911112222";
		AccountManageActivity list = openList();
		swipe(row(list, 0), 300);
		assertEquals(account, AccountCache.getInstance().getCurrentAccount());
		assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
		// The refresh finishes after the main screen has been started, so the stored phone is
		// polled instead of read at once.
		waitFor(() -> "13911112222".equals(AccountModel.findAll(AccountModel.class, account.getId()).get(0).getPhone()));
		assertEquals("13911112222", AccountModel.findAll(AccountModel.class, account.getId()).get(0).getPhone());
		idle(1);
		// After the looper has run, no second start may be queued: one pick must open the main
		// screen only once.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void anExpiredAccountOpensLoginWithItsNameFilledIn() {
		AccountModel account = signIn();
		// The account is marked expired by clearing its issued value before the list opens.
		account.setIssued("");
		Intent next = swipeAndWait(openList(), 300);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The login screen receives the account's user name as the username extra.
		assertEquals("admin", next.getStringExtra("username"));
	}

	/**
	 * Goes through the real login screen and checks that MainActivity starts, so each login is
	 * known to have succeeded before the next step.
	 */
	private void logIn(String user, String password) {
		LoginActivity login = open(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.login_account_et)).setText(user);
		((EditText) login.findViewById(R.id.login_pwd_et)).setText(password);
		click(login.findViewById(R.id.login_btn));
		assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
	}

	@Test
	public void anAccountAddedWhileTheListIsOpenGetsItsOwnRow() {
		signIn();
		server.store.addUser("bob", "pw", "Bob", "Demo Org");
		server.store.addUser("carol", "pw", "Carol", "Demo Org");
		server.store.addUser("dave", "pw", "Dave", "Demo Org");
		// bob logs in before the list opens, giving two rows. carol and dave log in while it is
		// open, and each must add one row without the screen being reopened.
		logIn("bob", "pw");
		AccountManageActivity list = openList();
		ListView rows = list.findViewById(R.id.account_listview);
		logIn("carol", "pw");
		waitFor(() -> rows.getChildCount() == 3);
		logIn("dave", "pw");
		waitFor(() -> rows.getChildCount() == 4);
		assertTrue(visibleTexts(rows).containsAll(List.of("dave", "carol", "bob", "admin")));
	}

	private Intent swipeAndWait(AccountManageActivity list, float toX) {
		swipe(row(list, 0), toX);
		return waitForStarted();
	}

	@Test
	public void swipingARowAndDeletingItRemovesTheAccountAndTheLastOneLeadsToLogin() {
		signIn();
		AccountManageActivity list = openList();
		View delete = row(list, 0).findViewById(R.id.delete);
		// Before the swipe, the delete button starts at the row's right edge, just outside the
		// visible area.
		assertEquals(row(list, 0).getWidth(), delete.getLeft());
		swipe(row(list, 0), 100);
		idle(1);
		// After the swipe the row is scrolled by 300px.
		assertEquals(300, row(list, 0).getScrollX());
		// The delete button spans from width to width + 300 in the row's coordinates, so the 300px
		// scroll brings exactly it into view.
		assertEquals(row(list, 0).getWidth(), delete.getRight() - 300);
		row(list, 0).findViewById(R.id.delete).performClick();
		// Deleting the only account empties both the table and the cache, and then leads to the
		// login screen.
		assertEquals(0, AccountModel.findAll(AccountModel.class).size());
		assertFalse(AccountCache.getInstance().hasAccount("admin"));
		assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
	}
}
