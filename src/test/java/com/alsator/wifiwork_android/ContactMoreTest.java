/*
 * Drives the Contact tab's pull to refresh and the items of its "more" popup menu in Robolectric,
 * against an API server whose store each test seeds or reads directly. A test opens a screen, acts
 * on its views, then checks the next started activity, the latest toast, or the users held in
 * server.store. AddressBook serves a fixed set of phone contacts under the contacts authority, and
 * importScreen registers it before it opens the import screen. pickSales finishes one import row's
 * department choice: it opens the department picker from the row's request, ticks Sales, and hands
 * the picker's result back to the import screen.
 */
package com.alsator.wifiwork_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsator.wifiwork_android.activities.ContactDetailActivity;
import com.alsator.wifiwork_android.activities.DepartmentManagerActivity;
import com.alsator.wifiwork_android.activities.EditContactActivity;
import com.alsator.wifiwork_android.activities.ImportContactActivity;
import com.alsator.wifiwork_android.activities.MainActivity;
import com.alsator.wifiwork_android.activities.ManagerAndCreatorActivity;
import com.alsator.wifiwork_android.activities.PrivilegeShareContactActivity;
import com.alsator.wifiwork_android.activities.ShareContactActivity;
import com.alsator.wifiwork_android.activities.ShareTargetActivity;
import com.alsator.wifiwork_android.util.ContactLoader;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import apiserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Contact tab's pull to refresh and the items of its "more" menu. */
public class ContactMoreTest extends ContactTestBase {

	@Test
	public void pullToRefreshListsANewColleague() {
		MainActivity main = contactTab();
		// Carol is added only after the tab has shown its list, so she can appear only if the
		// refresh fetches the directory again.
		server.store.addUser("carol@Demo Org", "pw", "Carol", "Demo Org");
		((PullToRefreshExpandableListView) main.findViewById(R.id.contact_elistview)).setRefreshing();
		waitFor(() -> rows(directory(main)).toString().contains("Carol"));
	}

	@Test
	public void moreMenuItemsOpenTheirScreens() {
		MainActivity main = contactTab();
		// Each pair holds a menu label and the activity that label should start; the label is also
		// the assertion message, so a failure names the menu entry.
		String[][] items = {{str(R.string.contact_share), ShareContactActivity.class.getName()},
				{str(R.string.privilege_share_contact), PrivilegeShareContactActivity.class.getName()},
				{str(R.string.managerandcreator), ManagerAndCreatorActivity.class.getName()},
				{str(R.string.import_contact), ImportContactActivity.class.getName()},
				{str(R.string.department), DepartmentManagerActivity.class.getName()}};
		for (String[] item : items) {
			// The popup is opened again on every pass, before its label is clicked.
			tab(main).findViewById(R.id.more_iv).performClick();
			clickPopupItem(item[0]);
			// Only the class name of the started component is compared, not its extras.
			assertEquals(item[0], item[1], waitForStarted().getComponent().getClassName());
		}
	}

	@Test
	public void editFromTheMenuRefusesABadMailAndSaves() throws Exception {
		MainActivity main = contactTab();
		// The long click comes before Bob's checkbox is ticked, and Edit then acts on the ticked
		// contact.
		row(directory(main), "Bob Builder").performLongClick();
		((CheckBox) row(directory(main), "Bob Builder").findViewById(R.id.contact_checked_cb)).setChecked(true);
		tab(main).findViewById(R.id.more_iv).performClick();
		clickPopupItem(str(R.string.edit));
		EditContactActivity edit = open(waitForStarted());
		// The edit screen starts filled with Bob's stored phone, 13900000001.
		assertEquals("13900000001", ((EditText) edit.findViewById(R.id.phone)).getText().toString());
		((EditText) edit.findViewById(R.id.realname)).setText("Bob Builder");
		((EditText) edit.findViewById(R.id.tag)).setText("builders");
		((EditText) edit.findViewById(R.id.mail)).setText("bob-at-nowhere");
		// The phone is still valid at this point, so only the mail "bob-at-nowhere" can cause the
		// refusal.
		edit.findViewById(R.id.head_right_tv).performClick();
		assertEquals("The e-mail address is not valid", waitForToast(toast()));
		((EditText) edit.findViewById(R.id.mail)).setText("bob@demo.example");
		((EditText) edit.findViewById(R.id.phone)).setText("12ab");
		edit.findViewById(R.id.head_right_tv).performClick();
		// The mail is now valid, so this refusal comes from the phone "12ab".
		assertEquals("The phone number is not valid", waitForToast(toast()));
		((EditText) edit.findViewById(R.id.phone)).setText("13900000002");
		edit.findViewById(R.id.head_right_tv).performClick();
		// The screen finishes only once every field passes.
		waitFor(edit::isFinishing);
		// bob is the server's record, so these checks show that the save reached the server, not
		// just the form.
		assertEquals("bob@demo.example", bob.email);
		assertEquals("13900000002", bob.phone);
	}

	@Test
	public void privilegeShareWithAColleagueThenRevoke() throws Exception {
		MainActivity main = contactTab();
		tab(main).findViewById(R.id.more_iv).performClick();
		clickPopupItem(str(R.string.privilege_share_contact));
		PrivilegeShareContactActivity share = open(waitForStarted());
		// Nobody is ticked yet, so submitting gives the contact_info_no_null toast and the screen
		// stays open.
		share.findViewById(R.id.head_right_tv).performClick();
		assertEquals(str(R.string.contact_info_no_null), toast());
		ListView people = share.findViewById(R.id.privilege_share_in_contact);
		box(people, "Bob Builder").setChecked(true);
		((CheckBox) share.findViewById(R.id.share_pri_task)).setChecked(true);
		share.findViewById(R.id.head_right_tv).performClick();
		waitFor(share::isFinishing);
		// The directory is reloaded before the screen opens again, so the new share is read from
		// the server.
		reload();
		tab(main).findViewById(R.id.more_iv).performClick();
		clickPopupItem(str(R.string.privilege_share_contact));
		PrivilegeShareContactActivity again = open(waitForStarted());
		// privilege_share_to lists the colleagues who already hold a share; Bob should be there
		// now.
		ListView sharedTo = again.findViewById(R.id.privilege_share_to);
		assertTrue(rowTexts(sharedTo).contains("Bob Builder"));
		// The toast is reset so that the wait below can only match the toast raised by the revoke.
		ShadowToast.reset();
		// getView with a null convertView builds row 0 afresh, and its spdelete button revokes
		// Bob's share.
		sharedTo.getAdapter().getView(0, null, sharedTo).findViewById(R.id.spdelete).performClick();
		waitFor(() -> str(R.string.commit_succeed).equals(toast()));
		assertTrue(rowTexts(sharedTo).isEmpty());
		// ReturnData is a JSON string; it no longer holds a non-empty PriUser array once the only
		// share is revoked.
		assertFalse(call("GET", "/api/Contact/GetSharePrivilegeInfo").get("ReturnData").getAsString()
				.contains("PriUser\":[{"));
	}

	@Test
	public void shareCardsToAColleague() throws Exception {
		// Carol is added before the screen opens, so the first load already lists her.
		server.store.addUser("carol@Demo Org", "pw", "Carol", "Demo Org");
		ShareContactActivity cards = open(ShareContactActivity.class, new Intent());
		ListView l = ((PullToRefreshListView) cards.findViewById(R.id.contact_elistview)).getRefreshableView();
		waitFor(() -> l.getAdapter() != null && rowTexts(l).contains("Carol"));
		cards.findViewById(R.id.head_right_tv).performClick();
		// Saving with no card ticked gives share_contacts_no_empty and starts nothing.
		assertEquals(str(R.string.share_contacts_no_empty), toast());
		box(l, "Carol").setChecked(true);
		cards.findViewById(R.id.head_right_tv).performClick();
		// With a card ticked, saving opens the screen for choosing who receives the cards.
		ShareTargetActivity targets = open(waitForStarted());
		ListView t = ((PullToRefreshListView) targets.findViewById(R.id.contact_elistview)).getRefreshableView();
		waitFor(() -> t.getAdapter() != null && rowTexts(t).contains("Bob Builder"));
		targets.findViewById(R.id.head_right_tv).performClick();
		// No receiver is ticked yet, so this save is refused with share_target_empty.
		assertEquals(str(R.string.share_target_empty), toast());
		box(t, "Bob Builder").setChecked(true);
		targets.findViewById(R.id.head_right_tv).performClick();
		assertEquals(str(R.string.share_success), waitForToast(toast()));
		// After a successful share the app starts MainActivity.
		assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
	}

	@Test
	public void pullToRefreshTheCardsListsANewColleague() throws Exception {
		ShareContactActivity cards = open(ShareContactActivity.class, new Intent());
		ListView l = ((PullToRefreshListView) cards.findViewById(R.id.contact_elistview)).getRefreshableView();
		waitFor(() -> l.getAdapter() != null && rowTexts(l).contains("Bob Builder"));
		// Carol is added after the first load has shown Bob, so she can appear only through the
		// refresh.
		server.store.addUser("carol@Demo Org", "pw", "Carol", "Demo Org");
		((PullToRefreshListView) cards.findViewById(R.id.contact_elistview)).setRefreshing();
		waitFor(() -> rowTexts(l).contains("Carol"));
	}

	@Test
	public void tappingACardShowsThatColleaguesDetail() throws Exception {
		ShareContactActivity cards = open(ShareContactActivity.class, new Intent());
		ListView l = ((PullToRefreshListView) cards.findViewById(R.id.contact_elistview)).getRefreshableView();
		waitFor(() -> l.getAdapter() != null && rowTexts(l).contains("Bob Builder"));
		int p = rowOf(l, "Bob Builder");
		// A ListView holds child views only for its visible rows, so the child index is the
		// position minus the first visible position; with Bob at position 2 and row 0 on top, that
		// is child 2.
		l.performItemClick(l.getChildAt(p - l.getFirstVisiblePosition()), p, l.getItemIdAtPosition(p));
		ContactDetailActivity detail = open(waitForStarted());
		// The detail screen shows the username of the tapped contact.
		assertEquals(bob.userName, ((TextView) detail.findViewById(R.id.username_tv)).getText().toString());
	}

	/** The phone's address book: five contacts, Erin, Finn, Gina, Hugo and Ivy, with a phone number. */
	public static class AddressBook extends ContentProvider {
		/**
		 * Returning true tells Android that the provider loaded.
		 */
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A query on the contacts list gets five rows, ids 7 to 11, in this order; the import
			// dialog's item positions 0 to 4 follow it.
			if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
				MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.Contacts._ID,
						ContactsContract.Contacts.DISPLAY_NAME});
				c.addRow(new Object[] {"7", "Erin Example"});
				c.addRow(new Object[] {"8", "Finn Example"});
				c.addRow(new Object[] {"9", "Gina Example"});
				c.addRow(new Object[] {"10", "Hugo Example"});
				c.addRow(new Object[] {"11", "Ivy Example"});
				return c;
			}
			// Any other URI gets a cursor with only a NUMBER column, and that cursor is empty
			// unless the URI is the phone data URI.
			MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
			// The selection is not read, so every contact's phone query returns the same number,
			// 13900000007.
			if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
				c.addRow(new Object[] {"13900000007"});
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			// The provider only serves reads: it reports no MIME type, inserts nothing, and
			// deletes or updates zero rows.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Opens the import screen from the Contact tab, with the address book and a Sales department. */
	private ImportContactActivity importScreen() throws Exception {
		// a new process has read no address book yet (the app keeps the contacts it read, edits included)
		if (ContactLoader.getContacts() != null) {
			ContactLoader.getContacts().clear();
		}
		// Registering under ContactsContract.AUTHORITY routes the import screen's queries on the
		// contacts and phone URIs to AddressBook.
		Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
		// The store keys imported users as name@Demo Org, as the lookups in the import tests show.
		AccountCache.getInstance().getCurrentAccount().setUserGroup("Demo Org");
		// This creates the Sales department that pickSales later ticks.
		department("Sales");
		MainActivity main = contactTab();
		tab(main).findViewById(R.id.more_iv).performClick();
		clickPopupItem(str(R.string.import_contact));
		ImportContactActivity imp = open(waitForStarted());
		// The import screen asks which contacts to import in a list dialog; this returns only once
		// that dialog and its list exist.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		return imp;
	}

	/** Picks Sales on the department screen that the row's department field opens. */
	private static void pickSales(ImportContactActivity imp, android.view.View row) throws Exception {
		row.findViewById(R.id.department).performClick();
		// Robolectric records a start for a result instead of running it, so the request intent is
		// taken from the shadow and opened by hand.
		Intent request = shadowOf(imp).getNextStartedActivityForResult().intent;
		DepartmentManagerActivity picker = open(request);
		ExpandableListView l = ((PullToRefreshExpandableListView) picker.findViewById(R.id.department_elistview))
				.getRefreshableView();
		waitFor(() -> lists(l, "Sales"));
		((CheckBox) row(l, 0, "Sales").findViewById(R.id.department_info_checked_cb)).setChecked(true);
		picker.findViewById(R.id.head_right_tv).performClick();
		// Passing back the same request intent lets the import screen match the picker's result
		// code and intent to the row that asked, as onActivityResult would.
		shadowOf(imp).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void importAPhoneContactIntoADepartment() throws Exception {
		ImportContactActivity imp = importScreen();
		AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
		// Positions 0 and 1 are Erin and Finn, in the order AddressBook's cursor gives them.
		pick.getListView().performItemClick(null, 0, 0);
		pick.getListView().performItemClick(null, 1, 1);
		// Nothing reaches the list of rows until the dialog's positive button is pressed.
		pick.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ListView rows = imp.findViewById(R.id.phonelists);
		// Idling the main looper lets the list lay out its rows before getChildAt is called.
		shadowOf(Looper.getMainLooper()).idle();
		android.view.View row = rows.getChildAt(0);
		// The real name is filled in from the address book's display name.
		assertEquals("Erin Example", ((EditText) row.findViewById(R.id.realname)).getText().toString());
		((EditText) row.findViewById(R.id.name)).setText("erin");
		imp.findViewById(R.id.head_right_tv).performClick();
		// A username but no mail makes the save fail on the mail first.
		assertEquals(str(R.string.email_format_error), toast());
		((EditText) row.findViewById(R.id.mail)).setText("erin@demo.example");
		imp.findViewById(R.id.head_right_tv).performClick();
		// With the mail valid, the missing department is the next refusal.
		assertEquals(str(R.string.dep_tip), toast());
		// the second pick is a row of its own, on the screen with the first
		android.view.View row2 = rows.getChildAt(1);
		((EditText) row2.findViewById(R.id.name)).setText("finn");
		((EditText) row2.findViewById(R.id.mail)).setText("finn@demo.example");
		// Each picked contact is its own row, so each row needs its own department.
		pickSales(imp, row);
		pickSales(imp, row2);
		imp.findViewById(R.id.head_right_tv).performClick();
		waitFor(imp::isFinishing);
		Store.User erin = server.store.user("erin@Demo Org");
		// The phone comes from AddressBook's phone row, not from anything typed.
		assertEquals("13900000007", erin.phone);
		assertEquals("erin@demo.example", erin.email);
		assertFalse(erin.departId.isEmpty());
		// Both rows picked Sales, so both users share the one department id.
		assertEquals(erin.departId, server.store.user("finn@Demo Org").departId);
	}

	@Test
	public void importMorePhoneContactsThanTheScreenShows() throws Exception {
		ImportContactActivity imp = importScreen();
		AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
		String[] names = {"erin", "finn", "gina", "hugo", "ivy"};
		for (int i = 0; i < names.length; i++) {
			// All five contacts are ticked, more rows than the screen can show at once.
			pick.getListView().performItemClick(null, i, i);
		}
		pick.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ListView rows = imp.findViewById(R.id.phonelists);
		shadowOf(Looper.getMainLooper()).idle();
		android.view.View first = rows.getChildAt(0);
		((EditText) first.findViewById(R.id.realname)).setText("Erin Ames");
		// toggle_btn turns off showPhoneToSub for Erin only, while the other four keep true, as
		// the checks below expect; IsMajor_toggle_btn marks her as major.
		first.findViewById(R.id.toggle_btn).performClick();
		first.findViewById(R.id.IsMajor_toggle_btn).performClick();
		for (int i = 0; i < names.length; i++) {
			// setSelection scrolls row i into view, and the looper must idle before its child
			// exists; the child index is again the position minus the first visible position.
			rows.setSelection(i);
			shadowOf(Looper.getMainLooper()).idle();
			android.view.View row = rows.getChildAt(i - rows.getFirstVisiblePosition());
			((EditText) row.findViewById(R.id.name)).setText(names[i]);
			((EditText) row.findViewById(R.id.mail)).setText(names[i] + "@demo.example");
			pickSales(imp, row);
		}
		// Erin's row has scrolled away, so her edited name and toggles must survive beyond her
		// visible view to reach the server.
		assertTrue("erin's row is off the screen", rows.getFirstVisiblePosition() > 0);
		imp.findViewById(R.id.head_right_tv).performClick();
		waitFor(imp::isFinishing);
		for (String name : names) {
			Store.User u = server.store.user(name + "@Demo Org");
			assertNotNull(name, u);
			assertFalse(name, u.departId.isEmpty());
			// The expected value is true for every name except erin, whose toggle was flipped.
			assertEquals(name, !name.equals("erin"), u.showPhoneToSub);
		}
		Store.User erin = server.store.user("erin@Demo Org");
		assertEquals("Erin Ames", erin.name);
		assertTrue(erin.isMajor);
	}
}
