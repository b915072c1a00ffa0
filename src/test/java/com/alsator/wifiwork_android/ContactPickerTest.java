/*
 * Tests the contact pickers that other screens open for a result: the admin picker reached from
 * ManagerAndCreatorActivity, and ContactActivity in single and multiple mode. Each test builds the
 * picker from an intent, waits for its list, ticks rows, and reads the picker's result intent
 * through its shadow. Where a calling screen exists, the result is handed back with receiveResult.
 */
package com.alsator.wifiwork_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alsator.wifiwork_android.activities.ContactActivity;
import com.alsator.wifiwork_android.activities.DepartmentActivity;
import com.alsator.wifiwork_android.activities.ManagerAndCreatorActivity;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.junit.Test;

/** The contact pickers other screens open. */
public class ContactPickerTest extends ContactTestBase {

	@Test
	public void adminPickerRefusesMoreThanFiveThenReturnsTheSearchedOne() throws Exception {
		for (int i = 1; i <= 5; i++) {
			// Five extra users are added, and only u1 among them is marked as an admin.
			server.store.addUser("u" + i + "@Demo Org", "pw", "User " + i, "Demo Org").isAdmin = i == 1;
		}
		ManagerAndCreatorActivity admins = open(ManagerAndCreatorActivity.class, new Intent());
		ListView adminList = admins.findViewById(R.id.admin_user_list);
		// The admin list must have more than one entry before the add button is used, so the
		// request carries the loaded count.
		waitFor(() -> adminList.getAdapter() != null && adminList.getAdapter().getCount() > 1);
		admins.findViewById(R.id.addadmin).performClick();
		Intent request = shadowOf(admins).getNextStartedActivityForResult().intent;
		// The picker is told an admin count of 1, and the refusal below shows it weighs new picks
		// against this count.
		assertEquals(1, request.getIntExtra("admincount", 0));
		// The request intent is what the admin screen started, so the picker runs with the same
		// extras.
		DepartmentActivity picker = open(request);
		ExpandableListView l = ((PullToRefreshExpandableListView) picker.findViewById(R.id.department_elistview))
				.getRefreshableView();
		// User 5 is the last user added, so once it is listed all users are.
		waitFor(() -> lists(l, "User 5"));
		// select all: 1 admin + 7 chosen is more than five
		l.getExpandableListAdapter().getGroupView(1, true, null, l).findViewById(R.id.item_contact_all_selected_layout)
				.performClick();
		// With everyone selected the total passes the limit, and confirming gives addadmin_tip
		// without closing the picker.
		picker.findViewById(R.id.head_right_tv).performClick();
		assertEquals(str(R.string.addadmin_tip), toast());
		// Clicking select-all again clears the selection before the search.
		l.getExpandableListAdapter().getGroupView(1, true, null, l).findViewById(R.id.item_contact_all_selected_layout)
				.performClick();
		((EditText) picker.findViewById(R.id.search_et)).setText("bob");
		picker.findViewById(R.id.mysearch).performClick();
		// The search for "bob" leaves only Bob in the contacts group, which is group 1.
		assertEquals(1, l.getExpandableListAdapter().getChildrenCount(1));
		((CheckBox) row(l, 1, "Bob Builder").findViewById(R.id.contact_checked_cb)).setChecked(true);
		picker.findViewById(R.id.head_right_tv).performClick();
		assertTrue(picker.isFinishing());
		// The picker finished with its result, and the shadow hands that result to the admin
		// screen as RESULT_OK.
		shadowOf(admins).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		admins.findViewById(R.id.head_right_tv).performClick();
		// Saving on the admin screen sends the new admin to the server, and Bob's record is then
		// flagged.
		assertEquals(str(R.string.commit_succeed), waitForToast(toast()));
		assertTrue(bob.isAdmin);
	}

	@Test
	public void taskPersonPickerSearchesAndKeepsToOneInSingleMode() throws Exception {
		// isSingle makes the picker accept only one ticked contact.
		ContactActivity picker = open(ContactActivity.class, new Intent().putExtra("isSingle", true));
		ListView l = ((PullToRefreshListView) picker.findViewById(R.id.contact_elistview)).getRefreshableView();
		waitFor(() -> l.getAdapter() != null && rowTexts(l).contains("Bob Builder"));
		box(l, "Bob Builder").setChecked(true);
		box(l, "Admin").setChecked(true);
		picker.findViewById(R.id.head_right_tv).performClick();
		// Two ticks in single mode are refused with single_contact, and the picker stays open.
		assertEquals(str(R.string.single_contact), toast());
		assertFalse(picker.isFinishing());
		((EditText) picker.findViewById(R.id.search_et)).setText("bob");
		picker.findViewById(R.id.mysearch).performClick();
		// The search for "bob" drops Admin from the list. Bob is ticked again because the list was
		// rebuilt.
		waitFor(() -> !rowTexts(l).contains("Admin"));
		box(l, "Bob Builder").setChecked(true);
		picker.findViewById(R.id.head_right_tv).performClick();
		assertTrue(picker.isFinishing());
		ArrayList<DepartmentContactsModel> chosen = shadowOf(picker).getResultIntent()
				.getParcelableArrayListExtra("contacts");
		// The result holds only Bob, even though Admin was ticked before the search.
		assertEquals(1, chosen.size());
		assertEquals(bob.id, chosen.get(0).mID);
	}

	@Test
	public void taskPeoplePickerKeepsTheEarlierPicks() throws Exception {
		// Only mID is set, so the name asserted below must come from the loaded directory.
		DepartmentContactsModel earlier = new DepartmentContactsModel();
		earlier.mID = bob.id;
		ArrayList<DepartmentContactsModel> picked = new ArrayList<>(java.util.List.of(earlier));
		// The "contacts" extra passes earlier picks in, and the list shows them already ticked.
		ContactActivity picker = open(ContactActivity.class, new Intent().putExtra("contacts", picked));
		ListView l = ((PullToRefreshListView) picker.findViewById(R.id.contact_elistview)).getRefreshableView();
		waitFor(() -> l.getAdapter() != null && rowTexts(l).contains("Bob Builder"));
		assertTrue(box(l, "Bob Builder").isChecked());
		picker.findViewById(R.id.head_right_tv).performClick();
		ArrayList<DepartmentContactsModel> chosen = shadowOf(picker).getResultIntent()
				.getParcelableArrayListExtra("contacts");
		assertEquals(1, chosen.size());
		// The returned entry carries Bob's name, filled from the directory, even though only his
		// id was passed in.
		assertEquals("Bob Builder", chosen.get(0).mName);
	}
}
