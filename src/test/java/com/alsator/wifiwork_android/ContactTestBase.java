/*
 * Shared setup and lookups for the contact tests. seed runs before each test: it clears the cached
 * directory, adds Bob to the server's Store and signs in. contactTab then builds MainActivity and
 * keeps its controller in mainScreen, which reload later pauses and resumes. The row, rows, box
 * and lists helpers read list rows by asking the adapter to draw fresh views and matching their
 * texts. call and department talk to the server directly over HTTP with the signed-in user's
 * token.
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

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Helpers for the Contact tab and the screens it opens. */
public abstract class ContactTestBase extends AppTestBase {

	/**
	 * This is the Store's live record for Bob, and tests assert on its fields after changes the
	 * app sends.
	 */
	protected Store.User bob;
	/**
	 * This holds the controller from the last contactTab() call; reload() and tests pause and
	 * resume it to trigger a directory reload.
	 */
	protected ActivityController<MainActivity> mainScreen;

	@Before
	public void seed() {
		// a new process starts with no cached directory and no reload pending
		AppSettings.setContacts(null);
		// With no reload flagged, the first directory load comes only from the main screen's own
		// start-up.
		AppSettings.setUpdateRequired(false);
		// The Store key is "bob@Demo Org", the form other tests use to look users up.
		bob = server.store.addUser("bob@Demo Org", "pw", "Bob Builder", "Demo Org");
		bob.phone = "13900000001";
		bob.title = "Engineer";
		signIn();
	}

	/** Opens the main screen on its Contact tab and waits for the directory. */
	protected MainActivity contactTab() {
		// setup() runs the activity through create, start and resume, which starts the directory
		// load.
		mainScreen = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		MainActivity main = mainScreen.get();
		// The tab is switched only once AppSettings holds the directory, so the list is drawn from
		// loaded data.
		waitFor(() -> AppSettings.getContacts() != null);
		main.findViewById(R.id.contact_tab).performClick();
		// Group 1 holds the contacts, and at least one child means the contact rows are drawn.
		waitFor(() -> directory(main).getExpandableListAdapter() != null
				&& directory(main).getExpandableListAdapter().getChildrenCount(1) > 0);
		return main;
	}

	/** The Contact tab's own view (the other tabs have views with the same ids). */
	protected static View tab(MainActivity main) {
		// The Contact tab is the fourth fragment (index 3), so this depends on the order in which
		// MainActivity adds its fragments.
		return main.getSupportFragmentManager().getFragments().get(3).getView();
	}

	protected static ExpandableListView directory(Activity main) {
		return ((PullToRefreshExpandableListView) main.findViewById(R.id.contact_elistview)).getRefreshableView();
	}

	/** The texts of each row of an expandable list, as its adapter draws them. */
	protected static List<String> rows(ExpandableListView list) {
		List<String> out = new ArrayList<>();
		ExpandableListAdapter a = list.getExpandableListAdapter();
		for (int g = 0; g < a.getGroupCount(); g++) {
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				// Each child is drawn with no view to reuse. isLastChild is true only for a
				// group's final child. Its texts are joined with spaces into one string per row.
				out.add(String.join(" ", visibleTexts(a.getChildView(g, c, c == a.getChildrenCount(g) - 1, null, list))));
			}
		}
		return out;
	}

	/** The directory row view of the contact with this name, drawn by the adapter. */
	protected static View row(ExpandableListView list, String name) {
		ExpandableListAdapter a = list.getExpandableListAdapter();
		// Only group 1 is searched, so a department in group 0 with a matching name is never
		// returned.
		for (int c = 0; c < a.getChildrenCount(1); c++) {
			View v = a.getChildView(1, c, false, null, list);
			if (visibleTexts(v).contains(name)) {
				return v;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	/** Back on the main screen, which reloads the directory after a change. */
	protected void reload() {
		// The check compares references: reload counts as done once AppSettings holds a different
		// object, even if its contents are the same.
		Object before = AppSettings.getContacts();
		mainScreen.pause().resume();
		waitFor(() -> AppSettings.getContacts() != before);
	}

	/** Opens a colleague's profile from the directory and waits for getContactInfo. */
	protected ContactDetailActivity2 profile(MainActivity main, String name) throws Exception {
		row(directory(main), name).performClick();
		ContactDetailActivity2 detail = open(waitForStarted());
		// The username text equals the name only after the details request has answered.
		waitFor(() -> ((TextView) detail.findViewById(R.id.username)).getText().toString().equals(name));
		return detail;
	}

	/** The row of group 0 (departments) or 1 (contacts) that shows this text. */
	protected static View row(ExpandableListView list, int group, String text) {
		for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(group); c++) {
			View v = list.getExpandableListAdapter().getChildView(group, c, false, null, list);
			if (visibleTexts(v).contains(text)) {
				return v;
			}
		}
		// The message lists every row so that a failed lookup shows what was there.
		throw new AssertionError(text + " not listed in " + rows(list));
	}

	protected static boolean lists(ExpandableListView list, String text) {
		// There is no adapter before the first load, and this then gives false without reading
		// rows.
		return list.getExpandableListAdapter() != null && rows(list).toString().contains(text);
	}

	/** Asks the server as the signed-in user; returns the JSON reply. */
	protected static JsonObject call(String method, String pathAndQuery) throws Exception {
		// The base address comes from the wifiwork.server system property, and the path is
		// appended as given.
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("wifiwork.server") + pathAndQuery)
				.openConnection();
		c.setRequestMethod(method);
		c.setRequestProperty("Authorization", "Bearer " + AccountCache.getInstance().getAccessToken());
		// getInputStream throws for an error status, so a failed call fails the test.
		// try-with-resources closes the stream.
		try (InputStream in = c.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	/** Creates a department under the organisation's root on the server; returns its id. */
	protected static String department(String name) throws Exception {
		// The organisation's root department id is read from Obj.DepartmentId and becomes the new
		// department's ParentId.
		String root = call("GET", "/api/Contact/getDepartmentByParentId").getAsJsonObject("Obj")
				.get("DepartmentId").getAsString();
		return call("POST", "/api/Contact/createDepartment?DepartmentName=" + name + "&ParentId=" + root)
				.getAsJsonObject("Obj").get("DepartmentId").getAsString();
	}

	/** The tick box of the row that shows this name. */
	protected static CheckBox box(android.widget.ListView l, String name) {
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			// Every row is drawn fresh with no view to reuse, and the first row whose texts
			// include the name wins.
			View v = l.getAdapter().getView(i, null, l);
			if (visibleTexts(v).contains(name)) {
				return v.findViewById(R.id.contact_checked_cb);
			}
		}
		throw new AssertionError(name + " not listed");
	}

	/** Clicks the row of the open "more" popup that shows this text. */
	protected static void clickPopupItem(String text) {
		// Robolectric's shadow of the application keeps the most recently shown popup window.
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (View v : visibleViews(content)) {
			// Only an exact text match counts, and the first match in pre-order is clicked.
			if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError(text + " not in popup");
	}

	/**
	 * Every view under v is collected in pre-order, the root first. Visibility is never checked.
	 */
	private static List<View> visibleViews(View v) {
		List<View> out = new ArrayList<>();
		out.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(visibleViews(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}
}
