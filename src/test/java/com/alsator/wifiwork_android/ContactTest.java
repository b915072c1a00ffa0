package com.alsator.wifiwork_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Toast;

import apiserver.Store;

import com.alsator.wifiwork_android.activities.MainActivity;
import com.alsator.wifiwork_android.settings.AppSettings;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** The Contact tab and the screens it opens. */
@Config(shadows = ContactTest.NullTextToast.class)
public class ContactTest extends AppTestBase {

	protected Store.User bob;

	@Before
	public void seed() {
		AppSettings.setContacts(null);
		bob = server.store.addUser("bob@Demo Org", "pw", "Bob Builder", "Demo Org");
		bob.phone = "13900000001";
		bob.title = "Engineer";
		signIn();
	}

	/** Opens the main screen on its Contact tab and waits for the directory. */
	protected MainActivity contactTab() {
		MainActivity main = open(MainActivity.class, new Intent());
		main.findViewById(R.id.contact_tab).performClick();
		waitFor(() -> directory(main).getExpandableListAdapter() != null
				&& directory(main).getExpandableListAdapter().getChildrenCount(1) > 0);
		return main;
	}

	/**
	 * Robolectric's Toast shadow fails on a null text where Android shows an empty toast; other
	 * tabs of the main screen toast null bodies of failed calls.
	 */
	@Implements(Toast.class)
	public static class NullTextToast extends ShadowToast {
		@Implementation
		protected static Toast makeText(Context context, CharSequence text, int duration) {
			return ShadowToast.makeText(context, text == null ? "" : text, duration);
		}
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
				out.add(String.join(" ", visibleTexts(a.getChildView(g, c, c == a.getChildrenCount(g) - 1, null, list))));
			}
		}
		return out;
	}

	@Test
	public void directoryListsOrgRowAndAllContacts() {
		MainActivity main = contactTab();
		List<String> rows = rows(directory(main));
		assertEquals(3, rows.size());
		assertTrue(rows.toString(), rows.get(0).contains("Demo Org"));
		assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.contains("Bob Builder") && r.contains("13900000001")
				&& r.contains("Engineer")));
	}
}
