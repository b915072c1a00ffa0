/*
 * Account endpoints of the API server stand-in (see ApiServer).
 */
package apiserver;

import apiserver.ApiServer.Reply;
import apiserver.ApiServer.Req;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class AccountApi {

	static final long TOKEN_SECONDS = 14 * 24 * 3600;

	private AccountApi() {
	}

	static Map<String, Object> userJson(Store.User u) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("Id", u.id);
		m.put("userName", u.userName);
		m.put("UserName", u.userName);
		m.put("Name", u.name);
		m.put("GroupName", u.groupName);
		m.put("IsAdmin", u.isAdmin);
		m.put("IsCreator", u.isCreator);
		m.put("PhoneNumber", u.phone);
		m.put("Email", u.email);
		m.put("Tags", u.tags);
		m.put("Title", u.title);
		m.put("HeadPortrait", u.headPortrait);
		return m;
	}

	static void register(ApiServer s) {
		Store st = s.store;
		s.route("POST", "/Token", false, r -> {
			Store.User u = st.user(r.param("username"));
			if (!"password".equals(r.param("grant_type"))) {
				return Reply.json(400, Map.of("error", "unsupported_grant_type", "error_description", "Unsupported grant type."));
			}
			if (u == null || !u.password.equals(r.param("password"))) {
				return Reply.json(400, Map.of("error", "invalid_grant", "error_description",
						"The user name or password is incorrect."));
			}
			SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
			f.setTimeZone(TimeZone.getTimeZone("GMT"));
			long now = System.currentTimeMillis();
			Map<String, Object> m = userJson(u);
			m.put("access_token", st.issueToken(u));
			m.put("token_type", "bearer");
			m.put("expires_in", TOKEN_SECONDS);
			m.put(".issued", f.format(new Date(now)));
			m.put(".expires", f.format(new Date(now + TOKEN_SECONDS * 1000)));
			return m;
		});
		s.route("POST", "/api/Account/Register", false, r -> {
			String userName = r.param("UserName");
			for (String k : new String[] {"UserName", "Name", "Password", "PhoneNumber", "email", "groupName"}) {
				if (r.param(k) == null || r.param(k).isEmpty()) {
					return ApiServer.fail(k + " is required");
				}
			}
			if (!r.param("Password").equals(r.param("ConfirmPassword"))) {
				return ApiServer.fail("The passwords do not match");
			}
			if (st.user(userName) != null) {
				return ApiServer.fail("User name " + userName + " is already taken");
			}
			Store.User u = st.addUser(userName, r.param("Password"), r.param("Name"), r.param("groupName"));
			u.phone = r.param("PhoneNumber");
			u.email = r.param("email");
			u.isAdmin = true;
			u.isCreator = true;
			return ApiServer.envelope(200, "Success", null, null);
		});
		s.route("POST", "/api/Account/ForgetPassword", false, r -> {
			Store.User u = st.user(r.param("UserName"));
			if (u == null || !u.email.equalsIgnoreCase(String.valueOf(r.param("Email")))) {
				return ApiServer.envelope(400, "User name and e-mail do not match", "Obj", "Fail");
			}
			return ApiServer.envelope(200, "A reset mail has been sent to " + u.email, "Obj", "Success");
		});
		s.route("POST", "/api/Account/PhoneNumberChangePassword", false, r -> {
			String phone = r.param("PhoneNumber");
			Store.User u = null;
			for (Store.User x : st.users.values()) {
				if (phone != null && (phone.equals(x.phone) || phone.equalsIgnoreCase(x.userName))) {
					u = x;
				}
			}
			String pwd = r.param("NewPassword");
			if (u == null || r.param("Code") == null || r.param("Code").isEmpty()) {
				return ApiServer.fail("Unknown phone number or code");
			}
			if (pwd == null || pwd.isEmpty() || !pwd.equals(r.param("ConfirmPassword"))) {
				return ApiServer.fail("The passwords do not match");
			}
			u.password = pwd;
			return ApiServer.envelope(200, "The password has been changed", null, null);
		});
		s.route("GET", "/Eula/eula.html", false, r -> new Reply(200, "text/html; charset=utf-8",
				("<html><body><h3>Licence</h3><p>Use of this service is subject to the organisation's terms."
						+ "</p></body></html>").getBytes(StandardCharsets.UTF_8)));
	}
}
