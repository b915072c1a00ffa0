package com.alsator.wifiwork_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsator.wifiwork_android.activities.MainActivity;
import com.alsator.wifiwork_android.adapter.CalendarAdapter;
import com.alsator.wifiwork_android.fragment.CalendarFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CalendarTest extends AppTestBase {

	MainActivity main;
	CalendarFragment cal;

	/** Signs in, stores an event for today through the server, and opens the Calendar tab. */
	void openCalendar(String content) throws Exception {
		signIn();
		if (content != null) {
			addEvent(content, new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 09:00");
		}
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> (cal = (CalendarFragment) main.getSupportFragmentManager().getFragments().get(0)) != null
				&& cal.getView() != null);
	}

	void addEvent(String content, String start) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl()
				+ "/api/Events/AddOrEditEvent").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		c.setRequestProperty("Authorization", "Bearer " + AccountCache.getInstance().getAccessToken());
		String id = server.store.seedUser.id;
		c.getOutputStream().write(("{\"Id\":-1,\"StartTime\":\"" + start + "\",\"EndTime\":\"" + start
				+ "\",\"PrincipalId\":\"" + id + "\",\"MemberIds\":[],\"EventContent\":\"" + content + "\"}")
				.getBytes("UTF-8"));
		assertEquals(200, c.getResponseCode());
	}

	/** The texts of a list's rows, as its adapter makes them. */
	static java.util.List<String> rows(ListView list) {
		java.util.List<String> out = new java.util.ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row != null) {
				out.addAll(visibleTexts(row));
			}
		}
		return out;
	}

	@Test
	public void monthGridShowsTodayAndListsItsEvents() throws Exception {
		openCalendar("Review budget");
		ListView list = cal.listView;
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		assertTrue(rows(list).toString(), rows(list).contains("Review budget"));
		Calendar c = Calendar.getInstance();
		TextView title = cal.getView().findViewById(R.id.layout_head_title);
		assertEquals(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月", title.getText().toString().trim());
	}
}
