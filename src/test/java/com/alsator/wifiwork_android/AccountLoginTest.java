/*
 * Each test drives a screen through its EditTexts and buttons. It reads the outcome from toasts,
 * the next started Intent, the saved AccountModel rows or the test server's store. Messages from
 * the server are compared by exact text, so they must match what the test server replies.
 */
package com.alsator.wifiwork_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import apiserver.ApiServer;

import com.alsator.wifiwork_android.activities.AccountManageActivity;
import com.alsator.wifiwork_android.activities.ForgetPasswordActivity;
import com.alsator.wifiwork_android.activities.LoginActivity;
import com.alsator.wifiwork_android.activities.MainActivity;
import com.alsator.wifiwork_android.activities.RegisterAcitivty;
import com.alsator.wifiwork_android.activities.ResetPasswordActivity;
import com.alsator.wifiwork_android.activities.WebViewActivity;
import com.alsator.wifiwork_android.model.AccountModel;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Log in, register, forgotten password, reset by phone code. */
public class AccountLoginTest extends AppTestBase {

	/**
	 * Sets the text directly, without key events.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Opens a fresh LoginActivity on every call, so text from an earlier attempt does not carry
	 * over.
	 */
	private LoginActivity login(String user, String password) {
		LoginActivity login = open(LoginActivity.class, new Intent());
		type(login, R.id.login_account_et, user);
		type(login, R.id.login_pwd_et, password);
		click(login.findViewById(R.id.login_btn));
		return login;
	}

	@Test
	public void logInStoresTheAccountAndOpensTheMainScreen() {
		login("admin", "admin123");
		assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
		List<AccountModel> saved = AccountModel.findAll(AccountModel.class);
		assertEquals("admin", saved.get(0).getUserName());
		// The saved token has to be one the server actually issued to a user.
		assertNotNull(server.store.userByToken(saved.get(0).getAccess_token()));
	}

	@Test
	public void logInRefusesEmptyFieldsAndAWrongPassword() {
		// Empty fields are caught on the device, so toast is read at once with no wait for the
		// server.
		login("", "x");
		assertEquals(str(R.string.username_empty), toast());
		login("admin", "");
		assertEquals(str(R.string.pwd_empty), toast());
		login("admin", "wrong");
		// The wrong password is rejected by the server, whose message arrives later, hence
		// waitForToast.
		assertEquals("The user name or password is incorrect.", waitForToast(str(R.string.pwd_empty)));
		// None of the three attempts may save an account.
		assertTrue(AccountModel.findAll(AccountModel.class).isEmpty());
	}

	@Test
	public void logInWithoutNetworkSaysSo() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Removing the active network through Robolectric's ConnectivityManager shadow makes the
		// device look offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		login("admin", "admin123");
		assertEquals(str(R.string.netunavaliable), toast());
	}

	@Test
	public void aLoginFailingTwiceWithAnEmptyReplySaysTheNetworkIsUnavailable() throws Exception {
		// Answers the token request with an empty 502 instead of a token.
		answerFirst("POST", "/Token", false, r -> new ApiServer.Reply(502, "text/plain", new byte[0]));
		login("admin", "admin123");
		assertEquals(str(R.string.netunavaliable), waitForToast(null));
	}

	@Test
	public void registerAnOrganisation() {
		RegisterAcitivty reg = open(RegisterAcitivty.class, new Intent());
		Button submit = reg.findViewById(R.id.registerbtn);
		// Submit stays disabled until the licence has been accepted.
		assertFalse(submit.isEnabled());
		click(reg.findViewById(R.id.policy));
		// The policy link opens WebViewActivity for a result. The test feeds back result 1
		// directly, which must tick the checkbox and enable submit.
		Intent licence = shadowOf(reg).getNextStartedActivityForResult().intent;
		assertEquals(WebViewActivity.class.getName(), waitForStarted().getComponent().getClassName());
		shadowOf(reg).receiveResult(licence, Activity.RESULT_OK, new Intent().putExtra("result", "1"));
		assertTrue(((CheckBox) reg.findViewById(R.id.cbpolicy)).isChecked());
		assertTrue(submit.isEnabled());

		type(reg, R.id.password, "pw1");
		type(reg, R.id.username, "bob");
		type(reg, R.id.realname, "Bob");
		type(reg, R.id.rpassword, "pw2");
		type(reg, R.id.phone, "555");
		type(reg, R.id.email, "bob@acme.example");
		click(submit);
		// The passwords still differ at this point, so the organisation check has to run before
		// the password comparison.
		assertEquals("Organisation cannot be empty", toast());
		type(reg, R.id.orgname, "Acme");
		click(submit);
		assertEquals(str(R.string.pwd_no_equals), toast());
		type(reg, R.id.rpassword, "pw1");
		click(submit);
		assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
		// The organisation name is stored on the server as the new user's group.
		assertEquals("Acme", server.store.user("bob").groupName);

		// Submitting the same data again must be refused by the server, because bob now exists.
		click(submit);
		assertEquals("User name bob is already taken", waitForToast(toast()));

		// Result 0 from the licence page withdraws the acceptance and disables submit again.
		shadowOf(reg).receiveResult(licence, Activity.RESULT_OK, new Intent().putExtra("result", "0"));
		assertFalse(submit.isEnabled());
	}

	@Test
	public void forgottenPasswordChecksNameAndMail() {
		ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, new Intent());
		click(forget.findViewById(R.id.sure_btn));
		// With both fields empty, the generic not-empty message appears.
		assertEquals(str(R.string.notemptys), toast());
		type(forget, R.id.pe_et, "admin");
		type(forget, R.id.pe_email, "other@demo.example");
		click(forget.findViewById(R.id.sure_btn));
		// The server compares the e-mail with the one stored for that user.
		assertEquals("User name and e-mail do not match", waitForToast(toast()));
		type(forget, R.id.pe_email, "admin@demo.example");
		click(forget.findViewById(R.id.sure_btn));
		assertEquals(str(R.string.resethint), waitForToast(toast()));
		Intent next = waitForStarted();
		// A successful reset request leads to the account list instead of back to login.
		assertEquals(AccountManageActivity.class.getName(), next.getComponent().getClassName());
		AccountManageActivity list = open(AccountManageActivity.class, next);
		// The list opened with that Intent shows no saved accounts.
		assertEquals(0, ((ListView) list.findViewById(R.id.account_listview)).getCount());
	}

	@Test
	public void resetWithThePhoneCodeOpensLoginFilledIn() {
		// The phone number and code arrive as extras; the screen itself only asks for the new
		// password twice.
		Intent intent = new Intent().putExtra("PhoneNumber", "13800000000").putExtra("Code", "4711");
		ResetPasswordActivity reset = open(ResetPasswordActivity.class, intent);
		type(reset, R.id.new_pwd_et, "fresh1");
		type(reset, R.id.new_sure_et, "fresh2");
		click(reset.findViewById(R.id.sure_btn));
		assertEquals(str(R.string.pwd_no_equals), toast());
		type(reset, R.id.new_sure_et, "fresh1");
		click(reset.findViewById(R.id.sure_btn));
		Intent next = waitForStarted();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The server's seed user now holds the new password.
		assertEquals("fresh1", server.store.seedUser.password);
		LoginActivity login = open(LoginActivity.class, next);
		// Login arrives with the new password already filled in, so clicking login without typing
		// must reach the main screen.
		assertEquals("fresh1", ((EditText) login.findViewById(R.id.login_pwd_et)).getText().toString());
		click(login.findViewById(R.id.login_btn));
		assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
	}
}
