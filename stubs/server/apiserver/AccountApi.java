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
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountApi {

	static final long TOKEN_SECONDS = 14 * 24 * 3600;

	/** Per server: the published Android release. */
	private static final Map<ApiServer, Map<String, Object>> DATA = new WeakHashMap<>();

	private static synchronized Map<String, Object> data(ApiServer s) {
		return DATA.computeIfAbsent(s, k -> new ConcurrentHashMap<>());
	}

	/** Publishes an Android release: GET /api/Version names it and its package is served. */
	public static void publishRelease(ApiServer s, String version, byte[] apk) {
		data(s).put("version", version);
		data(s).put("apk", apk);
	}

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
			if (u == null) {
				u = st.users.values().stream().filter(x -> !x.phone.isEmpty() && x.phone.equals(r.param("username"))).findFirst().orElse(null);
			}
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
		s.route("GET", "/api/Account/GetUserInfo", true, r -> {
			Map<String, Object> m = ApiServer.ok("Obj", userJson(r.user));
			Map<String, Object> personal = userJson(r.user);
			personal.put("WorkerId", r.user.workerId);
			personal.put("Department", r.user.groupName);
			personal.put("Roles", r.user.isAdmin ? "Admin" : "");
			m.put("ReturnData", personal);
			return m;
		});
		s.route("POST", "/api/Account/Logout", true, r -> {
			st.revoke(r.headers.get("authorization").substring(7).trim());
			return ApiServer.envelope(200, "Signed out", null, null);
		});
		s.route("POST", "/api/Account/ChangePassword", true, r -> {
			String pwd = r.param("NewPassword");
			if (!r.user.password.equals(r.param("OldPassword"))) {
				return ApiServer.fail("Incorrect password.");
			}
			if (pwd == null || pwd.isEmpty() || !pwd.equals(r.param("ConfirmPassword"))) {
				return ApiServer.fail("The new password and confirmation password do not match.");
			}
			r.user.password = pwd;
			return ApiServer.envelope(200, "The password has been changed", null, null);
		});
		s.route("POST", "/api/Account/UpdateHeadPortrait", true, r -> {
			String path = r.param("portraitPath");
			if (path == null || path.isEmpty()) {
				return ApiServer.fail("portraitPath is required");
			}
			r.user.headPortrait = path;
			return ApiServer.envelope(200, "Success", "Obj", path);
		});
		s.route("POST", "/api/UserFeedbacks/saveUserFeedback", true, r -> {
			String msg = r.param("FeedbackMsg");
			if (msg == null || msg.trim().isEmpty()) {
				return ApiServer.fail("FeedbackMsg is required");
			}
			Map<String, Object> f = new LinkedHashMap<>();
			f.put("UserId", r.user.id);
			f.put("FeedbackMsg", msg);
			synchronized (st.feedbacks) {
				st.feedbacks.add(f);
			}
			return ApiServer.envelope(200, "Thank you for your feedback", null, null);
		});
		s.route("GET", "/api/Version", true, r -> {
			Object version = data(s).get("version");
			if (version == null) {
				return Reply.json(404, Map.of("Message", "No release published"));
			}
			Map<String, Object> release = new LinkedHashMap<>();
			release.put("Version", version);
			release.put("AndroidPath", "http://download.example/apk/wifiwork-" + version + ".apk");
			Map<String, Object> m = ApiServer.ok("Obj", release);
			m.put("ReturnData", release);
			return m;
		});
		s.route("GET", "/apk/wifiwork-.*\\.apk", false, r -> {
			byte[] apk = (byte[]) data(s).get("apk");
			if (apk == null || !r.path.equals("/apk/wifiwork-" + data(s).get("version") + ".apk")) {
				return Reply.json(404, Map.of("Message", "Not found"));
			}
			String range = r.headers.get("range");
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1"));
			return new Reply(from == 0 ? 200 : 206, "application/vnd.android.package-archive",
					java.util.Arrays.copyOfRange(apk, Math.min(from, apk.length), apk.length));
		});
		s.route("GET", "/Eula/eula.html", false, r -> new Reply(200, "text/html; charset=utf-8",
				("<html><body><h3>Licence</h3><p>Use of this service is subject to the organisation's terms."
						+ "</p></body></html>").getBytes(StandardCharsets.UTF_8)));
	}
}
