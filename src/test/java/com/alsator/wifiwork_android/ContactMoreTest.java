package com.alsator.wifiwork_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.alsator.wifiwork_android.activities.DepartmentManagerActivity;
import com.alsator.wifiwork_android.activities.EditContactActivity;
import com.alsator.wifiwork_android.activities.ImportContactActivity;
import com.alsator.wifiwork_android.activities.MainActivity;
import com.alsator.wifiwork_android.activities.ManagerAndCreatorActivity;
import com.alsator.wifiwork_android.activities.PrivilegeShareContactActivity;
import com.alsator.wifiwork_android.activities.ShareContactActivity;
import com.alsator.wifiwork_android.activities.ShareTargetActivity;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

/** The Contact tab's pull to refresh and the items of its "more" menu. */
public class ContactMoreTest extends ContactTestBase {

	@Test
	public void pullToRefreshListsANewColleague() {
		MainActivity main = contactTab();
		server.store.addUser("carol@Demo Org", "pw", "Carol", "Demo Org");
		((PullToRefreshExpandableListView) main.findViewById(R.id.contact_elistview)).setRefreshing();
		waitFor(() -> rows(directory(main)).toString().contains("Carol"));
	}

	@Test
	public void moreMenuItemsOpenTheirScreens() {
		MainActivity main = contactTab();
		String[][] items = {{str(R.string.contact_share), ShareContactActivity.class.getName()},
				{str(R.string.privilege_share_contact), PrivilegeShareContactActivity.class.getName()},
				{str(R.string.managerandcreator), ManagerAndCreatorActivity.class.getName()},
				{str(R.string.import_contact), ImportContactActivity.class.getName()},
				{str(R.string.department), DepartmentManagerActivity.class.getName()}};
		for (String[] item : items) {
			tab(main).findViewById(R.id.more_iv).performClick();
			clickPopupItem(item[0]);
			assertEquals(item[0], item[1], waitForStarted().getComponent().getClassName());
		}
	}

	@Test
	public void editFromTheMenuRefusesABadMailAndSaves() throws Exception {
		MainActivity main = contactTab();
		row(directory(main), "Bob Builder").performLongClick();
		((CheckBox) row(directory(main), "Bob Builder").findViewById(R.id.contact_checked_cb)).setChecked(true);
		tab(main).findViewById(R.id.more_iv).performClick();
		clickPopupItem(str(R.string.edit));
		EditContactActivity edit = open(waitForStarted());
		assertEquals("13900000001", ((EditText) edit.findViewById(R.id.phone)).getText().toString());
		((EditText) edit.findViewById(R.id.realname)).setText("Bob Builder");
		((EditText) edit.findViewById(R.id.tag)).setText("builders");
		((EditText) edit.findViewById(R.id.mail)).setText("bob-at-nowhere");
		edit.findViewById(R.id.head_right_tv).performClick();
		assertEquals("The e-mail address is not valid", waitForToast(toast()));
		((EditText) edit.findViewById(R.id.mail)).setText("bob@demo.example");
		((EditText) edit.findViewById(R.id.phone)).setText("12ab");
		edit.findViewById(R.id.head_right_tv).performClick();
		assertEquals("The phone number is not valid", waitForToast(toast()));
		((EditText) edit.findViewById(R.id.phone)).setText("13900000002");
		edit.findViewById(R.id.head_right_tv).performClick();
		waitFor(edit::isFinishing);
		assertEquals("bob@demo.example", bob.email);
		assertEquals("13900000002", bob.phone);
	}

	@Test
	public void privilegeShareWithAColleagueThenRevoke() throws Exception {
		MainActivity main = contactTab();
		tab(main).findViewById(R.id.more_iv).performClick();
		clickPopupItem(str(R.string.privilege_share_contact));
		PrivilegeShareContactActivity share = open(waitForStarted());
		share.findViewById(R.id.head_right_tv).performClick();
		assertEquals(str(R.string.contact_info_no_null), toast());
		ListView people = share.findViewById(R.id.privilege_share_in_contact);
		box(people, "Bob Builder").setChecked(true);
		((CheckBox) share.findViewById(R.id.share_pri_task)).setChecked(true);
		share.findViewById(R.id.head_right_tv).performClick();
		waitFor(share::isFinishing);
		reload();
		tab(main).findViewById(R.id.more_iv).performClick();
		clickPopupItem(str(R.string.privilege_share_contact));
		PrivilegeShareContactActivity again = open(waitForStarted());
		ListView sharedTo = again.findViewById(R.id.privilege_share_to);
		assertTrue(names(sharedTo).contains("Bob Builder"));
		sharedTo.getAdapter().getView(0, null, sharedTo).findViewById(R.id.spdelete).performClick();
		assertEquals(str(R.string.commit_succeed), waitForToast(toast()));
		assertTrue(names(sharedTo).isEmpty());
		assertFalse(call("GET", "/api/Contact/GetSharePrivilegeInfo").get("ReturnData").getAsString()
				.contains("PriUser\":[{"));
	}

	@Test
	public void shareCardsToAColleague() throws Exception {
		server.store.addUser("carol@Demo Org", "pw", "Carol", "Demo Org");
		ShareContactActivity cards = open(ShareContactActivity.class, new Intent());
		ListView l = ((PullToRefreshListView) cards.findViewById(R.id.contact_elistview)).getRefreshableView();
		waitFor(() -> l.getAdapter() != null && names(l).contains("Carol"));
		cards.findViewById(R.id.head_right_tv).performClick();
		assertEquals(str(R.string.share_contacts_no_empty), toast());
		box(l, "Carol").setChecked(true);
		cards.findViewById(R.id.head_right_tv).performClick();
		ShareTargetActivity targets = open(waitForStarted());
		ListView t = ((PullToRefreshListView) targets.findViewById(R.id.contact_elistview)).getRefreshableView();
		waitFor(() -> t.getAdapter() != null && names(t).contains("Bob Builder"));
		targets.findViewById(R.id.head_right_tv).performClick();
		assertEquals(str(R.string.share_target_empty), toast());
		box(t, "Bob Builder").setChecked(true);
		targets.findViewById(R.id.head_right_tv).performClick();
		assertEquals(str(R.string.share_success), waitForToast(toast()));
		assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
	}
}
