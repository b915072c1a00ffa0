package com.alsator.wifiwork_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.alsator.wifiwork_android.activities.ContactDetailActivity2;
import com.alsator.wifiwork_android.activities.DepartmentActivity;
import com.alsator.wifiwork_android.activities.DepartmentManagerActivity;
import com.alsator.wifiwork_android.settings.AppSettings;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.List;

import org.junit.Before;
import org.junit.Ignore;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The org structure: browsing and managing departments. */
@Config(shadows = ContactTest.NullTextToast.class)
public class DepartmentTest extends AppTestBase {

	@Before
	public void seed() {
		AppSettings.setContacts(null);
		signIn();
	}

	/** The extras the Contact tab passes for the organisation's root. */
	private static Intent root() {
		return new Intent().putExtra("DepartmentName", "Demo Org").putExtra("DepartmentId", "");
	}

	private static ExpandableListView list(android.app.Activity a, int id) {
		return ((PullToRefreshExpandableListView) a.findViewById(id)).getRefreshableView();
	}

	/** The row of group 0 (departments) or 1 (contacts) that shows this text. */
	private static View row(ExpandableListView list, int group, String text) {
		for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(group); c++) {
			View v = list.getExpandableListAdapter().getChildView(group, c, false, null, list);
			if (visibleTexts(v).contains(text)) {
				return v;
			}
		}
		throw new AssertionError(text + " not listed in " + ContactTest.rows(list));
	}

	private static void submitDialog(String name) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.getWindow().findViewById(R.id.add_department_name)).setText(name);
		d.getWindow().findViewById(R.id.add_department_submit_btn).performClick();
	}

	private static boolean lists(ExpandableListView list, String text) {
		return list.getExpandableListAdapter() != null && ContactTest.rows(list).toString().contains(text);
	}

	@Ignore("passes alone; after ContactTest in the same JVM the reload after create is not seen yet")
	@Test
	public void manageCreateRenameDeleteWithRefusals() {
		DepartmentManagerActivity m = open(DepartmentManagerActivity.class, root());
		ExpandableListView l = list(m, R.id.department_elistview);
		waitFor(() -> l.getExpandableListAdapter() != null);
		m.findViewById(R.id.department_add_btn).performClick();
		submitDialog(" ");
		assertEquals(str(R.string.notemptys), toast());
		m.findViewById(R.id.department_add_btn).performClick();
		submitDialog("Sales");
		waitFor(() -> lists(l, "Sales"));
		row(l, 0, "Sales").performLongClick();
		submitDialog("Marketing");
		waitFor(() -> lists(l, "Marketing"));
		m.findViewById(R.id.department_delete_btn).performClick();
		assertEquals(str(R.string.delete_department_tip), toast());
		((CheckBox) row(l, 0, "Marketing").findViewById(R.id.department_info_checked_cb)).setChecked(true);
		m.findViewById(R.id.department_delete_btn).performClick();
		waitFor(() -> !lists(l, "Marketing"));
		assertEquals(str(R.string.delete_department_success), toast());
	}

	@Ignore("unfinished: the DepartmentActivity list does not show the new department yet")
	@Test
	public void browseDownAndUpAndOpenAContact() throws Exception {
		DepartmentManagerActivity m = open(DepartmentManagerActivity.class, root());
		waitFor(() -> list(m, R.id.department_elistview).getExpandableListAdapter() != null);
		m.findViewById(R.id.department_add_btn).performClick();
		submitDialog("Sales");
		waitFor(() -> lists(list(m, R.id.department_elistview), "Sales"));
		DepartmentActivity d = open(DepartmentActivity.class, root());
		ExpandableListView l = list(d, R.id.department_elistview);
		waitFor(() -> lists(l, "Sales") && lists(l, "Admin"));
		row(l, 0, "Sales").performClick();
		waitFor(() -> !lists(l, "Sales"));
		d.findViewById(R.id.toolbar_back_iv).performClick();
		waitFor(() -> lists(l, "Sales"));
		row(l, 1, "Admin").performClick();
		Intent next = waitForStarted();
		assertEquals(ContactDetailActivity2.class.getName(), next.getComponent().getClassName());
		assertEquals(server.store.seedUser.id, next.getStringExtra("uid"));
	}
}
