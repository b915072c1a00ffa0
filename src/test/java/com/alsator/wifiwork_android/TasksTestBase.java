/*
 * Shared helpers for the task tests. signInTasks must run first, because call sends the token it
 * stores. answer consumes the next intent that an activity started for a result and delivers
 * RESULT_OK with the given data. rows counts data rows only, leaving out headers and footers. menu
 * reaches a ListView's context-menu listener through private View fields, feeds it a RoboMenu
 * behind a ContextMenu proxy, and clicks the entry with the given title.
 */
package com.alsator.wifiwork_android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsator.wifiwork_android.model.DepartmentContactsModel;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

/** Helpers of the task tests: answers to started screens and direct calls to the server. */
public abstract class TasksTestBase extends AppTestBase {
	/**
	 * Null until signInTasks runs; call would then send "Bearer null".
	 */
	protected String token;

	protected void signInTasks() {
		token = signIn().getAccess_token();
	}

	protected static Intent intent(Class<?> c) {
		return new Intent(RuntimeEnvironment.getApplication(), c);
	}

	protected static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	/** Answers the screen the activity last started for a result. */
	protected static Intent answer(Activity a, Intent data) {
		ShadowActivity sa = shadowOf(a);
		// This consumes the queued intent, so a peek made earlier does not affect it; if nothing
		// was started for a result, started is null and the next line throws.
		ShadowActivity.IntentForResult started = sa.getNextStartedActivityForResult();
		sa.receiveResult(started.intent, Activity.RESULT_OK, data);
		return started.intent;
	}

	protected Intent me() {
		DepartmentContactsModel c = new DepartmentContactsModel();
		c.mID = server.store.seedUser.id;
		c.mUserName = server.store.seedUser.userName;
		ArrayList<DepartmentContactsModel> list = new ArrayList<>();
		list.add(c);
		// One contact, the seeded user, under the "contacts" extra that the pickers return.
		return new Intent().putParcelableArrayListExtra("contacts", list);
	}

	protected static int rows(ListView list) {
		// A list with no adapter counts 0 rows, and the header and footer views are left out of
		// the count.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Opens the list's long-press menu on adapter row i and clicks the entry with this title. */
	protected static void menu(ListView list, int row, String title) throws Exception {
		// The context-menu listener is only stored in the View's private listener info, so it is
		// read by reflection; a list that has none fails here.
		java.lang.reflect.Field f = View.class.getDeclaredField("mListenerInfo");
		f.setAccessible(true);
		Object info = f.get(list);
		java.lang.reflect.Field l = info.getClass().getDeclaredField("mOnCreateContextMenuListener");
		l.setAccessible(true);
		RoboMenu menu = new RoboMenu(list.getContext());
		// ContextMenu's own methods, such as header setters, return the proxy for chaining and
		// have no other effect; Menu methods go to the RoboMenu.
		ContextMenu cm = (ContextMenu) Proxy.newProxyInstance(ContextMenu.class.getClassLoader(),
				new Class<?>[] {ContextMenu.class}, (p, m, args) -> m.getDeclaringClass() == ContextMenu.class ? p
						: m.invoke(menu, args));
		// The listener sees the adapter position, so the header count is added to the data row.
		int position = row + list.getHeaderViewsCount();
		((View.OnCreateContextMenuListener) l.get(info)).onCreateContextMenu(cm, list,
				new AdapterView.AdapterContextMenuInfo(list, position, list.getAdapter().getItemId(position)));
		for (int i = 0; i < menu.size(); i++) {
			if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
				((RoboMenuItem) menu.getItem(i)).click();
				return;
			}
		}
		throw new AssertionError("no menu entry " + title);
	}

	/** Calls the server as the signed-in user; returns the JSON answer. */
	protected JSONObject call(String method, String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
		c.setRequestMethod(method);
		c.setRequestProperty("Authorization", "Bearer " + token);
		// The form is sent as it stands, so callers must URL-encode values themselves.
		if (form != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		// For an error status, HttpURLConnection throws from getInputStream, so a refused request
		// fails the test instead of returning JSON.
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
