/*
 * Checks where the app's launcher entry leads on a fresh start, depending on whether an account
 * has been saved locally. launch resolves the launch intent from the package manager, runs it,
 * lets delayed main-looper work run for three seconds and returns the activity it started. With no
 * account the next screen is login; with one, it is the account list showing that user's name.
 */
package com.alsator.wifiwork_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alsator.wifiwork_android.activities.AccountManageActivity;
import com.alsator.wifiwork_android.activities.LoginActivity;
import com.alsator.wifiwork_android.model.AccountModel;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

	private Intent launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		open(intent);
		// Moves the main looper's clock forward, so work the launcher posts with a delay runs
		// before the started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return waitForStarted();
	}

	@Test
	public void withoutAccountsTheLauncherEndsOnLogin() throws Exception {
		assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void withASavedAccountTheLauncherShowsTheAccountList() throws Exception {
		AccountModel account = new AccountModel();
		account.setUserName("alice");
		// Saves the account locally before launching, which is what turns the launcher's choice
		// from login to the account list.
		account.save();
		Intent next = launch();
		assertEquals(AccountManageActivity.class.getName(), next.getComponent().getClassName());
		AccountManageActivity list = open(next);
		assertTrue(visibleTexts(list.getWindow().getDecorView()).contains("alice"));
	}
}
