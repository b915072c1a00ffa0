/*
 * Checks the update offer, system and language settings, the licence page and how an opened push
 * notification is routed. The update tests publish a release on the server, confirm the update
 * dialog and check that the installer intent points at a file holding exactly the published bytes.
 * The language test restarts through the splash screen and then opens new screens to read their
 * labels. The push test sends the push library's broadcast and follows the chain of intents it
 * starts.
 */
package com.alsator.wifiwork_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.AccountApi;

import com.alsator.wifiwork_android.activities.ActivityAboutUs;
import com.alsator.wifiwork_android.activities.ApprovalDetailInfoActivity;
import com.alsator.wifiwork_android.activities.LanguageSettingsActivity;
import com.alsator.wifiwork_android.activities.MainActivity;
import com.alsator.wifiwork_android.activities.MeActivity;
import com.alsator.wifiwork_android.activities.SplashActivity;
import com.alsator.wifiwork_android.activities.SystemSettingsActivity;
import com.alsator.wifiwork_android.activities.TaskCreterDetailActivity2;
import com.alsator.wifiwork_android.activities.WebViewActivity;
import com.alsator.wifiwork_android.http.ApiClient;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

public class AccountSettingsTest extends AccountTestBase {

	/**
	 * Bytes served as the release file; the downloaded file must match them byte for byte.
	 */
	private static final byte[] APK = "PK\3\4 release 2.0".getBytes();

	/**
	 * Waits for an AlertDialog that is actually showing, because it appears only after a server
	 * reply.
	 */
	private static AlertDialog waitForDialog() {
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Confirms the update dialog and returns the installer's intent after the download. */
	private static Intent updateAndWaitForInstaller() throws Exception {
		// The positive button starts the download, and the installer starts only after it ends, so
		// waitForStarted blocks across the whole download.
		waitForDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent installer = waitForStarted();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The intent's data URI is turned back into a file path and read from disk to compare the
		// content.
		assertArrayEquals(APK, Files.readAllBytes(new File(Uri.parse(installer.getDataString()).getPath()).toPath()));
		return installer;
	}

	@Test
	public void theMainScreenOffersANewerVersionAndInstallsTheDownload() throws Exception {
		signIn();
		// Publishing version "2.0" is what makes the main screen find a newer version when it
		// starts; the test then only confirms the dialog and checks the install.
		AccountApi.publishRelease(server, "2.0", APK);
		open(MainActivity.class, new Intent());
		updateAndWaitForInstaller();
	}

	@Test
	public void systemSettingsStoreTheSwitchesAndCheckForUpdates() throws Exception {
		signIn();
		AccountApi.publishRelease(server, "2.0", APK);
		SystemSettingsActivity settings = open(SystemSettingsActivity.class, new Intent());
		((CheckBox) settings.findViewById(R.id.update_cb)).performClick();
		assertFalse(ApiClient.getBooleanPref("auto_upgrade", "admin", settings));
		settings.findViewById(R.id.upgrade_tv).performClick();
		updateAndWaitForInstaller();
	}

	@Test
	public void aChosenLanguageIsStoredAndTheRestartedAppUsesIt() {
		signIn();
		LanguageSettingsActivity screen = open(LanguageSettingsActivity.class, new Intent());
		ListView list = screen.findViewById(R.id.language_lv);
		// Picks the second row of the language list; confirming the dialog must restart the app at
		// SplashActivity and finish this screen.
		list.performItemClick(list.getChildAt(1), 1, 1);
		waitForDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(SplashActivity.class.getName(), waitForStarted().getComponent().getClassName());
		assertTrue(screen.isFinishing());
		// New main and me screens are opened after the restart to check that freshly created
		// screens use the stored language; the expected labels are the chosen language's texts.
		MainActivity main = open(MainActivity.class, new Intent());
		MeActivity me = open(MeActivity.class, new Intent());
		assertEquals("个人信息", ((TextView) me.findViewById(R.id.linear_personal_info)).getText().toString());
		assertEquals("日历", ((TextView) main.findViewById(R.id.calendar_tab)).getText().toString());
	}

	@Test
	public void meAndAboutUsOpenTheLicencePageFromTheServer() throws Exception {
		signIn();
		open(MeActivity.class, new Intent()).findViewById(R.id.about).performClick();
		// open(Intent) builds the WebViewActivity from the started intent; both entry points must
		// load the server's licence page.
		assertEquals(server.baseUrl() + "/Eula/eula.html", loadedUrl(open(waitForStarted())));
		open(ActivityAboutUs.class, new Intent()).findViewById(R.id.policy_info).performClick();
		assertEquals(server.baseUrl() + "/Eula/eula.html", loadedUrl(open(waitForStarted())));
	}

	private static String loadedUrl(WebViewActivity page) {
		// Robolectric's shadow records the last URL given to the web view; no page is fetched.
		return Shadows.shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	@Test
	public void anOpenedPushOpensTheApprovalOrTaskDetail() throws Exception {
		signIn();
		// Type 1 must lead to ApprovalDetailInfoActivity with the id in extra "Id", and type 2 to
		// TaskCreterDetailActivity2 with "ID"; both pass through MainActivity first.
		for (int type = 1; type <= 2; type++) {
			Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
					.setPackage(RuntimeEnvironment.getApplication().getPackageName())
					.putExtra("cn.jpush.android.EXTRA", "{\"type\":" + type + ",\"id\":42}");
			RuntimeEnvironment.getApplication().sendBroadcast(push);
			Intent main = waitForStarted();
			assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
			// Opening the main screen from the push's intent is what starts the detail, so the
			// detail intent can only be awaited after this.
			open(main);
			Intent detail = waitForStarted();
			assertEquals((type == 1 ? ApprovalDetailInfoActivity.class : TaskCreterDetailActivity2.class).getName(),
					detail.getComponent().getClassName());
			assertEquals(42, detail.getIntExtra(type == 1 ? "Id" : "ID", -1));
		}
	}
}
