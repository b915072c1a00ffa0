/*
 * In-memory data of the API server stand-in (see ApiServer).
 */
package apiserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds users keyed by lower-cased login name, tokens mapped to users, and an id counter that
 * starts at 1000. The constructor seeds one admin user, and the lookups synchronize on the store.
 */
public class Store {

	public static class User {
		public String id = UUID.randomUUID().toString();
		public String userName;
		public String password;
		public String name;
		public String phone = "";
		public String email = "";
		public String groupName;
		public boolean isAdmin;
		public boolean isCreator;
		public String headPortrait = "";
		public String tags = "";
		public String title = "";
		public int departmentId;
		public String departId = "";
		public boolean isMajor;
		public boolean showPhoneToSub;
		public String workerId = "";
		public int userType;
	}

	public final Map<String, User> users = new LinkedHashMap<>();
	public final Map<String, User> tokens = new LinkedHashMap<>();
	public final List<Map<String, Object>> feedbacks = new ArrayList<>();
	public final AtomicInteger ids = new AtomicInteger(1000);
	public final User seedUser;

	public Store() {
		seedUser = addUser("admin", "admin123", "Admin", "Demo Org");
		seedUser.isAdmin = true;
		seedUser.isCreator = true;
		seedUser.phone = "13800000000";
		seedUser.email = "admin@demo.example";
	}

	public synchronized User addUser(String userName, String password, String name, String groupName) {
		User u = new User();
		u.userName = userName;
		u.password = password;
		u.name = name;
		u.groupName = groupName;
		users.put(userName.toLowerCase(), u);
		return u;
	}

	public synchronized User user(String userName) {
		return userName == null ? null : users.get(userName.toLowerCase());
	}

	public synchronized User userById(String id) {
		for (User u : users.values()) {
			if (u.id.equals(id)) {
				return u;
			}
		}
		return null;
	}

	public synchronized String issueToken(User u) {
		String t = UUID.randomUUID().toString().replace("-", "");
		tokens.put(t, u);
		return t;
	}

	public synchronized User userByToken(String token) {
		return token == null ? null : tokens.get(token);
	}

	public synchronized void revoke(String token) {
		tokens.remove(token);
	}
}
