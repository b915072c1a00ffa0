/*
 * Shared helpers for the approval tests, built on AppTestBase's server and sign-in. The call
 * method talks to the test server over HTTP as any store user and parses the JSON reply, and
 * create uses it to seed approvals. The other helpers open MainActivity on the Approval tab, wait
 * for a screen of a chosen class to start, and find the view of one of the tab's child pages.
 */
package com.alsator.wifiwork_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.Store;

import com.alsator.wifiwork_android.activities.CreateApprovalActivity;
import com.alsator.wifiwork_android.activities.DepartmentActivity;
import com.alsator.wifiwork_android.model.BaseAttachment;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;

import com.alsator.wifiwork_android.activities.ApprovalDetailInfoActivity;
import com.alsator.wifiwork_android.activities.MainActivity;
import com.alsator.wifiwork_android.fragment.ApprovalFragment;
import com.alsator.wifiwork_android.fragment.ApprovalWorkBenchFragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers of the approval tests: server calls and the pages of the Approval tab. */
public abstract class ApprovalTestBase extends AppTestBase {

	/** Sends a request to the server as the given user and returns the reply. */
	JsonObject call(Store.User u, String method, String path, String json) throws Exception {
		// Uses a new connection per call and issues a fresh bearer token for the given user from
		// the store.
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
		c.setRequestMethod(method);
		c.setRequestProperty("Authorization", "Bearer " + server.store.issueToken(u));
		// A body is written only when json is not null, so GET calls send none.
		if (json != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream o = c.getOutputStream()) {
				o.write(json.getBytes(StandardCharsets.UTF_8));
			}
		}
		// Reads the whole reply as UTF-8 and expects a JSON object. For an error status,
		// getInputStream throws an IOException, which fails the test.
		return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
				.getAsJsonObject();
	}

	/** Creates an approval as creator with one approver; returns its id. */
	long create(Store.User creator, String title, Store.User approver) throws Exception {
		// The title is placed into the JSON as is, with no escaping, and the new id is read from
		// Obj.Id.
		return call(creator, "POST", "/api/approval/saveApproval", "{\"Id\":0,\"Title\":\"" + title
				+ "\",\"Contents\":\"Please\",\"VisibleType\":1,\"ApprovalApprovors\":[{\"Id\":\"" + approver.id
				+ "\"}],\"ApprovalAttachments\":[]}").getAsJsonObject("Obj").get("Id").getAsLong();
	}

	MainActivity openApprovalTab() {
		// Signs in before MainActivity is built, so the activity starts as a signed-in user.
		signIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.approval_tab).performClick();
		return main;
	}

	/** Waits until the app starts a screen of the given class, skipping others. */
	static Intent waitForStarted(Class<?> c) {
		Intent next;
		// Each waitForStarted() takes one started intent, so intents of other screens are dropped
		// until one for class c arrives.
		while (!(next = waitForStarted()).getComponent().getClassName().equals(c.getName())) {
		}
		return next;
	}

	/** The view of a page of the Approval tab. */
	static View page(MainActivity main, Class<?> c) {
		// Pages are child fragments of ApprovalFragment, so the search goes one level below the
		// top-level fragments.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof ApprovalFragment) {
				for (Fragment child : f.getChildFragmentManager().getFragments()) {
					if (c.isInstance(child)) {
						return child.getView();
					}
				}
			}
		}
		throw new AssertionError(c + " not shown");
	}

}
