/*
 * Drives the "my secretaries" screens end to end against the test API server, reaching the list
 * through the Approval tab's "more" popup as a user would. Each test seeds or changes data through
 * the server, then walks the list, the contact picker or the detail screen and checks both what is
 * shown and what the server stored afterwards. Results between activities are handed back by hand
 * with receiveResult, so a test must fetch each started intent before the next screen opens.
 * listed and secretaries read the list through its adapter, so they see the rows the adapter would
 * draw.
 */
package com.alsator.wifiwork_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsator.wifiwork_android.activities.DateTimeActivity;
import com.alsator.wifiwork_android.activities.DepartmentActivity;
import com.alsator.wifiwork_android.activities.MainActivity;
import com.alsator.wifiwork_android.activities.SecretaryDetailActivity;
import com.alsator.wifiwork_android.activities.SecretaryManagerActivity;
import com.alsator.wifiwork_android.view.SwipeMenuListItem;
import com.alsator.wifiwork_android.view.SwitchButton;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** My secretaries, from the Approval tab's "more" menu. */
public class SecretaryTest extends ContactTestBase {

	/**
	 * Looks the list up again on every call, so lambdas passed to waitFor always read the
	 * activity's current list view.
	 */
	private static ListView secretaries(Activity a) {
		return a.findViewById(R.id.secretary_listview);
	}

	/** The texts of the list's rows (the pull header and load footer left out). */
	private static List<String> listed(ListView l) {
		java.util.List<String> out = new java.util.ArrayList<>();
		// Adapter positions include headers and footers, so the loop runs from the header count to
		// the count minus the footers; with one header, one secretary and one footer the count is
		// 3 and only position 1 is read.
		for (int i = l.getHeaderViewsCount(); i < l.getAdapter().getCount() - l.getFooterViewsCount(); i++) {
			out.addAll(visibleTexts(l.getAdapter().getView(i, null, l)));
		}
		return out;
	}

	/** The Approval tab's "more" menu, its "my secretaries" row. */
	private static SecretaryManagerActivity secretaryScreen() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
		main.findViewById(R.id.approval_tab).performClick();
		// Relies on the fragment manager listing the Approval tab's fragment at index 2 once that
		// tab has been clicked; another order would click the wrong "more" icon.
		main.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.more_iv).performClick();
		assertTrue(CalendarTest.clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView(), str(R.string.my_secretary)));
		// Clicking the popup row starts the secretary manager; the started intent is opened here
		// as the activity the tests work with.
		return open(waitForStarted());
	}

	@Test
	public void addFromThePickerAndRemove() throws Exception {
		SecretaryManagerActivity sm = secretaryScreen();
		sm.findViewById(R.id.more_iv).performClick();
		// The "more" icon starts the contact picker for a result, and the same intent is kept so
		// the result can be routed back later.
		Intent pick = shadowOf(sm).getNextStartedActivityForResult().intent;
		DepartmentActivity d = open(pick);
		ExpandableListView l = ((PullToRefreshExpandableListView) d.findViewById(R.id.department_elistview))
				.getRefreshableView();
		// The contact tree loads from the server in the background, so the test waits until the
		// seeded contact appears.
		waitFor(() -> lists(l, "Bob Builder"));
		d.findViewById(R.id.head_right_tv).performClick();
		// Submitting with nothing ticked must be refused with the "no data" toast rather than
		// closing the picker.
		assertEquals(str(R.string.no_data_upload), toast());
		((CheckBox) row(l, 1, "Bob Builder").findViewById(R.id.contact_checked_cb)).setChecked(true);
		d.findViewById(R.id.head_right_tv).performClick();
		// After a ticked submit, the picker finishes only once the server call has returned.
		waitFor(d::isFinishing);
		assertEquals("Bob Builder is now your secretary", toast());
		// Robolectric does not pass results between activities by itself, so the picker's result
		// intent is handed to the manager's onActivityResult here.
		shadowOf(sm).receiveResult(pick, Activity.RESULT_OK, shadowOf(d).getResultIntent());
		waitFor(() -> listed(secretaries(sm)).contains("Bob Builder"));
		// swipe the row open and tap its delete button
		SwipeMenuListItem item = (SwipeMenuListItem) secretaries(sm).getAdapter().getView(1, null, secretaries(sm));
		item.openMenu();
		((ViewGroup) item.getChildAt(0)).getChildAt(0).performClick();
		// An empty list alone could just be a reload in progress; the next line checks that the
		// server also holds no secretary.
		waitFor(() -> listed(secretaries(sm)).isEmpty());
		assertEquals(0, call("GET", "/api/Secretary/getMySecretary").getAsJsonArray("ObjList").size());
	}

	/** Picks a date and time in the DateTimeActivity the detail screen started, and returns it. */
	private static void pickTime(SecretaryDetailActivity detail, int y, int m, int d, int h) {
		// Must run right after the date field is clicked, because it takes the next activity
		// started for a result.
		Intent request = shadowOf(detail).getNextStartedActivityForResult().intent;
		// Months are given from 1 here, while DatePicker counts from 0, so March (3) is passed on
		// as 2.
		DateTimeActivity picker = open(DateTimeActivity.class, request);
		((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(y, m - 1, d);
		((TimePicker) picker.findViewById(R.id.timepicker)).setHour(h);
		((TimePicker) picker.findViewById(R.id.timepicker)).setMinute(0);
		// Confirming sets the picker's result code and intent, which are then read back from its
		// shadow.
		picker.findViewById(R.id.sure).performClick();
		// Hands the picked value to the detail screen as if the picker had returned normally.
		shadowOf(detail).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void openOneEditPreCheckAndDatesAndSave() throws Exception {
		// Creates the secretary through the API first, so the list already holds one row when the
		// screen opens.
		call("POST", "/api/Secretary/createSecretary?secretaryId=" + bob.id);
		SecretaryManagerActivity sm = secretaryScreen();
		waitFor(() -> listed(secretaries(sm)).contains("Bob Builder"));
		secretaries(sm).performItemClick(null, 1, 0);
		SecretaryDetailActivity detail = open(waitForStarted());
		TextView start = detail.findViewById(R.id.secretary_detail_start_date);
		// A secretary created without check times shows this default start in the detail screen;
		// waiting for it also shows the detail has finished loading.
		waitFor(() -> start.getText().toString().equals("2000-01-01 00:00"));
		((SwitchButton) detail.findViewById(R.id.secretary_detail_toggle_btn)).setChecked(true);
		start.performClick();
		pickTime(detail, 2030, 3, 1, 9);
		detail.findViewById(R.id.secretary_detail_end_date).performClick();
		pickTime(detail, 2030, 3, 31, 18);
		detail.findViewById(R.id.head_right_tv).performClick();
		// The save is reported by a toast, which is only checked after the server has answered.
		assertEquals(str(R.string.submit_success), waitForToast(toast()));
		JsonObject saved = call("GET", "/api/Secretary/getMySecretary").getAsJsonArray("ObjList").get(0)
				.getAsJsonObject();
		assertTrue(saved.get("CanPreCheck").getAsBoolean());
		// The picked 2030-03-01 09:00 comes back from the server in ISO form with seconds.
		assertEquals("2030-03-01T09:00:00", saved.get("CheckStartTime").getAsString());
		assertEquals("2030-03-31T18:00:00", saved.get("CheckEndTime").getAsString());
	}

	@Test
	public void aSecretaryWithoutCheckTimesOpens() throws Exception {
		call("POST", "/api/Secretary/createSecretary?secretaryId=" + bob.id);
		String id = call("GET", "/api/Secretary/getMySecretary").getAsJsonArray("ObjList").get(0)
				.getAsJsonObject().get("Id").getAsString();
		// The first detail request is answered with empty check times instead of the stored
		// record, so the screen must cope with blank dates.
		answerFirst("GET", "/api/Secretary/getSecretaryInfo", true, r -> apiserver.ApiServer.ok("Obj",
				java.util.Map.of("Id", id, "SecretaryId", bob.id, "SecretaryName", "Bob Builder", "CheckStartTime", "", "CheckEndTime", "")));
		SecretaryManagerActivity sm = secretaryScreen();
		waitFor(() -> listed(secretaries(sm)).contains("Bob Builder"));
		secretaries(sm).performItemClick(null, 1, 0);
		SecretaryDetailActivity detail = open(waitForStarted());
		TextView name = detail.findViewById(R.id.secretary_detail_name);
		waitFor(() -> name.getText().toString().equals("Bob Builder"));
		// Blank check times must leave the start field empty rather than filling in a default.
		assertEquals("", ((TextView) detail.findViewById(R.id.secretary_detail_start_date)).getText().toString());
	}
}
