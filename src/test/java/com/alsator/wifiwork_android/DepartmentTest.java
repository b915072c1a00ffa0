/*
 * Robolectric tests of the department screens, driven by clicks on real views against the test
 * server. Each test opens an activity with the root extras or through the app's own navigation,
 * waits for the expandable list to fill, then acts and checks toasts, rows or the intent that was
 * started. submitDialog always works on the alert dialog shown last, so it must come right after
 * the click or long press that opens one. In the picker test, the picker's result is handed back
 * to the creating screen explicitly with receiveResult.
 */
package com.alsator.wifiwork_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.alsator.wifiwork_android.activities.ContactDetailActivity2;
import com.alsator.wifiwork_android.activities.CreateContactActivity;
import com.alsator.wifiwork_android.activities.DepartmentActivity;
import com.alsator.wifiwork_android.activities.DepartmentManagerActivity;
import com.alsator.wifiwork_android.activities.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The org structure: browsing and managing departments. */
public class DepartmentTest extends ContactTestBase {

	/** The extras the Contact tab passes for the organisation's root. */
	private static Intent root() {
		return new Intent().putExtra("DepartmentName", "Demo Org").putExtra("DepartmentId", "");
	}

	private static ExpandableListView list(android.app.Activity a) {
		// The id belongs to the pull-to-refresh wrapper, and the rows live in the
		// ExpandableListView it wraps, so tests query that inner view.
		return ((PullToRefreshExpandableListView) a.findViewById(R.id.department_elistview)).getRefreshableView();
	}

	private static void submitDialog(String name) {
		// Both the add button and a long press on a row lead here, so both dialogs must carry the
		// name field and submit button ids looked up below.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.getWindow().findViewById(R.id.add_department_name)).setText(name);
		d.getWindow().findViewById(R.id.add_department_submit_btn).performClick();
	}

	@Test
	public void manageCreateRenameDeleteWithRefusals() {
		DepartmentManagerActivity m = open(DepartmentManagerActivity.class, root());
		ExpandableListView l = list(m);
		// The list is filled asynchronously, and clicking before the adapter exists would act on
		// an empty list.
		waitFor(() -> l.getExpandableListAdapter() != null);
		m.findViewById(R.id.department_add_btn).performClick();
		// A single space must be refused with the not-empty toast, so names are judged after
		// blanks, not only by length.
		submitDialog(" ");
		assertEquals(str(R.string.notemptys), toast());
		m.findViewById(R.id.department_add_btn).performClick();
		submitDialog("Sales");
		waitFor(() -> lists(l, "Sales"));
		// A long press on the row opens the rename dialog, which the same helper answers.
		row(l, 0, "Sales").performLongClick();
		submitDialog("Marketing");
		waitFor(() -> lists(l, "Marketing"));
		// Delete with no row ticked is refused with a tip toast and removes nothing.
		m.findViewById(R.id.department_delete_btn).performClick();
		assertEquals(str(R.string.delete_department_tip), toast());
		((CheckBox) row(l, 0, "Marketing").findViewById(R.id.department_info_checked_cb)).setChecked(true);
		m.findViewById(R.id.department_delete_btn).performClick();
		waitFor(() -> !lists(l, "Marketing"));
		assertEquals(str(R.string.delete_department_success), toast());
	}

	@Test
	public void browseDownAndUpAndOpenAContact() throws Exception {
		// The colleague is moved into a new Sales department, so that row's member count reads 1
		// and drilling into it lists the person.
		bob.departId = department("Sales");
		MainActivity main = contactTab();
		row(directory(main), 0, "Demo Org").performClick();
		DepartmentActivity d = open(waitForStarted());
		ExpandableListView l = list(d);
		waitFor(() -> lists(l, "Sales") && lists(l, "Admin"));
		// The message prints all of the row's visible texts when the count is missing.
		assertTrue(visibleTexts(row(l, 0, "Sales")).toString(), visibleTexts(row(l, 0, "Sales")).contains("1"));
		row(l, 0, "Sales").performClick();
		// Drilling down replaces the top level in the same list, so Admin disappearing marks the
		// child level as loaded.
		waitFor(() -> !lists(l, "Admin"));
		assertTrue(lists(l, "Bob Builder"));
		// Back goes up one level inside the same activity, and the same list view shows the top
		// level again.
		d.findViewById(R.id.toolbar_back_iv).performClick();
		waitFor(() -> lists(l, "Sales") && lists(l, "Admin"));
		// The row in group 1 is the seed user; tapping it must start the contact detail with that
		// user's id as uid.
		row(l, 1, "Admin").performClick();
		Intent next = waitForStarted();
		assertEquals(ContactDetailActivity2.class.getName(), next.getComponent().getClassName());
		assertEquals(server.store.seedUser.id, next.getStringExtra("uid"));
	}

	@Test
	public void searchWhenTheDirectoryDidNotLoad() throws Exception {
		department("Sales");
		// The first contacts request fails with code 500, so the directory that search filters
		// never loads.
		answerFirst("GET", "/api/Contact/getContacts", true, r -> java.util.Map.of("Code", 500, "Message", "Server busy"));
		DepartmentActivity d = open(DepartmentActivity.class, root());
		ExpandableListView l = list(d);
		waitFor(() -> lists(l, "Sales"));
		type(d.findViewById(R.id.search_et), "bob");
		click(d.findViewById(R.id.mysearch));
		// Searching without a directory must leave the department rows in place.
		assertTrue(lists(l, "Sales"));
	}

	@Test
	public void pickerReturnsTheTickedDepartmentOnly() throws Exception {
		department("Sales");
		CreateContactActivity create = open(CreateContactActivity.class, new Intent());
		create.findViewById(R.id.department_org_edit_icon_layout).performClick();
		// The launch is recorded rather than run, and opening its intent yields the picker with
		// the extras the creating screen set.
		Intent request = shadowOf(create).getNextStartedActivityForResult().intent;
		DepartmentManagerActivity picker = open(request);
		ExpandableListView l = list(picker);
		waitFor(() -> lists(l, "Sales"));
		CheckBox box = row(l, 0, "Sales").findViewById(R.id.department_info_checked_cb);
		box.setChecked(true);
		((CheckBox) row(l, 0, "Sales").findViewById(R.id.department_info_checked_cb)).setChecked(false);
		// Ticked then cleared counts as nothing picked: the confirm is refused and the picker
		// stays open.
		picker.findViewById(R.id.head_right_tv).performClick();
		assertFalse(picker.isFinishing());
		((CheckBox) row(l, 0, "Sales").findViewById(R.id.department_info_checked_cb)).setChecked(true);
		picker.findViewById(R.id.head_right_tv).performClick();
		assertTrue(picker.isFinishing());
		// The picker's result code and intent are relayed back to the screen that asked for them.
		shadowOf(create).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// The ticked department's name ends up in the creating screen's department field.
		assertEquals("Sales", ((EditText) create.findViewById(R.id.department_org_edit)).getText().toString());
	}
}
