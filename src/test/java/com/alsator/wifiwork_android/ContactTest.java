/*
 * Covers the Contact tab's directory and search, the colleague profile with its call, mail and
 * privilege sharing, editing and deleting colleagues, and creating one, in Robolectric against an
 * API server. Each test acts through views, then checks toasts, started intents, and the users
 * held in server.store. The store starts with two users, the signed-in one and Bob, and some tests
 * add Carol or Dave. Where a test turns the user into a plain member, it clears the admin and
 * creator flags on both the store's seed user and the cached account, so the server and the app
 * agree. answerFirst makes the first matching request fail with a 503 and a Message, so tests can
 * check how the screens show an error.
 */
package com.alsator.wifiwork_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import apiserver.Store;

import com.alsator.wifiwork_android.activities.ContactDetailActivity2;
import com.alsator.wifiwork_android.activities.CreateContactActivity;
import com.alsator.wifiwork_android.activities.MainActivity;
import com.alsator.wifiwork_android.settings.AppSettings;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The Contact tab and the screens it opens. */
public class ContactTest extends ContactTestBase {

	@Test
	public void directoryListsOrgRowAndAllContacts() {
		MainActivity main = contactTab();
		List<String> rows = rows(directory(main));
		// There are three rows: the org row and then the store's two users.
		assertEquals(3, rows.size());
		assertTrue(rows.toString(), rows.get(0).contains("Demo Org"));
		// Bob's row joins his name, phone and title.
		assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.contains("Bob Builder") && r.contains("13900000001")
				&& r.contains("Engineer")));
	}

	@Test
	public void searchByNameListsOnlyMatches() {
		server.store.addUser("carol@Demo Org", "pw", "Carol", "Demo Org");
		MainActivity main = contactTab();
		((EditText) tab(main).findViewById(R.id.search_et)).setText("bob");
		tab(main).findViewById(R.id.mysearch).performClick();
		// Group 1 holds the contacts; the search for "bob" should leave only one of the three
		// users there.
		waitFor(() -> directory(main).getExpandableListAdapter().getChildrenCount(1) == 1);
		// Index 0 is the org row, so index 1 is the first contact.
		assertTrue(rows(directory(main)).get(1).contains("Bob Builder"));
	}

	@Test
	public void profileShowsFieldsCallsMailsAndSharedPrivileges() throws Exception {
		MainActivity main = contactTab();
		ContactDetailActivity2 detail = profile(main, "Bob Builder");
		assertEquals("13900000001", ((TextView) detail.findViewById(R.id.user_phone)).getText().toString());
		// Bob has no stored mail, so the field is empty.
		assertEquals("", ((TextView) detail.findViewById(R.id.contact_email)).getText().toString());
		detail.findViewById(R.id.user_phone_icon).performClick();
		Intent call = waitForStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call intent carries "tel:" followed by the phone shown.
		assertEquals("tel:13900000001", call.getDataString());
		detail.findViewById(R.id.contact_emial_icon).performClick();
		assertEquals(Intent.ACTION_SENDTO, waitForStarted().getAction());
		// share my tasks with Bob, then the directory reloads and his profile shows it
		((CheckBox) detail.findViewById(R.id.pinf_task)).setChecked(true);
		detail.findViewById(R.id.shareprivilege).performClick();
		waitFor(detail::isFinishing);
		reload();
		ContactDetailActivity2 again = profile(main, "Bob Builder");
		// Only the task box was ticked, so after the reload the approval box stays clear.
		assertTrue(((CheckBox) again.findViewById(R.id.pinf_task)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.pinf_approval)).isChecked());
	}

	@Test
	public void aFailedShareShowsTheErrorNotSuccess() throws Exception {
		// The true flag and the handler make the first share request fail with a 503; the toast
		// must carry the server's Message, and the profile must stay open.
		answerFirst("POST", "/api/Contact/SharePrivilege", true,
				r -> apiserver.ApiServer.Reply.json(503, java.util.Map.of("Message", "Service unavailable")));
		ContactDetailActivity2 detail = profile(contactTab(), "Bob Builder");
		((CheckBox) detail.findViewById(R.id.pinf_task)).setChecked(true);
		detail.findViewById(R.id.shareprivilege).performClick();
		assertTrue(waitForToast(toast()).contains("Service unavailable"));
		assertFalse(detail.isFinishing());
	}

	@Test
	public void adminEditsColleagueAndBadEmailIsRefused() throws Exception {
		ContactDetailActivity2 detail = profile(contactTab(), "Bob Builder");
		TextView edit = detail.findViewById(R.id.head_right_tv);
		// The first click turns on editing; each later click submits.
		edit.performClick();
		((EditText) detail.findViewById(R.id.contact_email)).setText("not-a-mail");
		edit.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The bad mail keeps the screen open even after the looper has run.
		assertFalse(detail.isFinishing());
		((EditText) detail.findViewById(R.id.contact_email)).setText("bob@demo.example");
		((EditText) detail.findViewById(R.id.contact_role)).setText("Lead");
		((EditText) detail.findViewById(R.id.contact_lable)).setText("builders");
		edit.performClick();
		waitFor(detail::isFinishing);
		assertEquals(str(R.string.submit_success), toast());
		assertEquals("bob@demo.example", bob.email);
		// contact_role is saved as the title and contact_lable as the tags.
		assertEquals("Lead", bob.title);
		assertEquals("builders", bob.tags);
	}

	@Test
	public void aMemberChangesOnlyAColleaguesTag() throws Exception {
		server.store.seedUser.isAdmin = false;
		server.store.seedUser.isCreator = false;
		AccountCache.getInstance().getCurrentAccount().setIsAdmin("false");
		AccountCache.getInstance().getCurrentAccount().setIsCreator("false");
		ContactDetailActivity2 detail = profile(contactTab(), "Bob Builder");
		TextView edit = detail.findViewById(R.id.head_right_tv);
		edit.performClick();
		((EditText) detail.findViewById(R.id.contact_lable)).setText("site & ops");
		edit.performClick();
		// The "&" has to reach the store unchanged, so the tag must be sent with its characters
		// intact.
		waitFor(() -> "site & ops".equals(bob.tags));
	}

	@Test
	public void deleteOneFromProfileAndSeveralFromDirectory() throws Exception {
		server.store.addUser("carol@Demo Org", "pw", "Carol", "Demo Org");
		server.store.addUser("dave@Demo Org", "pw", "Dave", "Demo Org");
		MainActivity main = contactTab();
		ContactDetailActivity2 detail = profile(main, "Bob Builder");
		// This deletes Bob from the store straight from his profile.
		detail.findViewById(R.id.deletecontact).performClick();
		waitFor(detail::isFinishing);
		assertNull(server.store.user("bob@Demo Org"));
		// Pausing and resuming the main screen reloads the directory, which then holds the seed
		// user, Carol and Dave.
		mainScreen.pause().resume();
		waitFor(() -> directory(main).getExpandableListAdapter().getChildrenCount(1) == 3);
		row(directory(main), "Carol").performLongClick();
		((CheckBox) row(directory(main), "Carol").findViewById(R.id.contact_checked_cb)).setChecked(true);
		((CheckBox) row(directory(main), "Dave").findViewById(R.id.contact_checked_cb)).setChecked(true);
		// In selection mode this button deletes the ticked contacts, Carol and Dave.
		tab(main).findViewById(R.id.department_add_btn).performClick();
		waitFor(() -> directory(main).getExpandableListAdapter().getChildrenCount(1) == 1);
		assertEquals(str(R.string.deleted), toast());
		// Only the signed-in user remains of the four.
		assertEquals(1, server.store.users.size());
	}

	@Test
	public void createContactIsListedAndBadInputIsRefused() throws Exception {
		AccountCache.getInstance().getCurrentAccount().setUserGroup("Demo Org");
		MainActivity main = contactTab();
		tab(main).findViewById(R.id.more_iv).performClick();
		clickPopupItem(str(R.string.create_contact));
		CreateContactActivity create = open(waitForStarted());
		((EditText) create.findViewById(R.id.realname)).setText("Erin");
		create.findViewById(R.id.head_right_tv).performClick();
		// Only the real name is filled in, so the save is refused as incomplete.
		assertEquals(str(R.string.contact_info_no_null), toast());
		((EditText) create.findViewById(R.id.name)).setText("erin");
		((EditText) create.findViewById(R.id.phone)).setText("13900000009");
		((EditText) create.findViewById(R.id.mail)).setText("erin-at-nowhere");
		create.findViewById(R.id.head_right_tv).performClick();
		// The argument is the earlier contact_info_no_null text, the toast already shown by the
		// first attempt.
		assertEquals("The e-mail address is not valid", waitForToast(str(R.string.contact_info_no_null)));
		((EditText) create.findViewById(R.id.mail)).setText("erin@demo.example");
		create.findViewById(R.id.head_right_tv).performClick();
		waitFor(create::isFinishing);
		reload();
		// The directory holds the seed user, Bob and the new Erin.
		waitFor(() -> directory(main).getExpandableListAdapter().getChildrenCount(1) == 3);
		assertTrue(rows(directory(main)).toString().contains("Erin"));
	}

	@Test
	public void submittingAProfileThatFailedToLoadKeepsTheScreen() throws Exception {
		server.store.seedUser.isAdmin = false;
		server.store.seedUser.isCreator = false;
		AccountCache.getInstance().getCurrentAccount().setIsAdmin("false");
		AccountCache.getInstance().getCurrentAccount().setIsCreator("false");
		MainActivity main = contactTab();
		// another admin removes Bob meanwhile, so his details don't load
		server.store.users.values().remove(bob);
		row(directory(main), "Bob Builder").performClick();
		ContactDetailActivity2 detail = open(waitForStarted());
		waitFor(() -> "No such contact".equals(toast()));
		TextView edit = detail.findViewById(R.id.head_right_tv);
		// Two clicks are the edit switch and then a submit, made on a profile that never loaded;
		// the screen must stay open.
		click(edit);
		click(edit);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(detail.isFinishing());
	}

	@Test
	public void aFailedSaveOfANewContactHidesTheSavingDialog() throws Exception {
		// The latch holds the failing reply until the saving dialog is seen showing; the 20 second
		// await bounds the wait if countDown never runs.
		java.util.concurrent.CountDownLatch saving = new java.util.concurrent.CountDownLatch(1);
		answerFirst("POST", "/api/Contact/importContactUser", true, r -> {
			saving.await(20, java.util.concurrent.TimeUnit.SECONDS);
			return apiserver.ApiServer.Reply.json(503, java.util.Map.of("Message", "Service unavailable"));
		});
		CreateContactActivity create = open(CreateContactActivity.class, new Intent());
		((EditText) create.findViewById(R.id.realname)).setText("Erin");
		((EditText) create.findViewById(R.id.name)).setText("erin");
		((EditText) create.findViewById(R.id.phone)).setText("13900000009");
		((EditText) create.findViewById(R.id.mail)).setText("erin@demo.example");
		click(create.findViewById(R.id.head_right_tv));
		// The dialog must be showing while the request is still held.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		saving.countDown();
		waitFor(() -> toast() != null && toast().contains("Service unavailable"));
		// Once the 503 arrives, the dialog must be hidden, the error shown, and the screen kept
		// open.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(create.isFinishing());
	}
}
