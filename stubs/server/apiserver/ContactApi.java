/*
 * Contact endpoints of the API server stand-in (see ApiServer): the directory of the signed-in
 * user's organisation, its department tree, shared privileges and cards, and secretaries.
 */
package apiserver;

import apiserver.ApiServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ContactApi {

	static final String EMAIL = "[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+";
	static final String PHONE = "\\+?[0-9 -]{5,20}";

	/** A department; the root of an organisation has an empty parentId. */
	static class Dept {
		String id;
		String name;
		String parentId;
		String group;
	}

	/** A secretary record: owner lets secretary pre-check between the two times. */
	static class Secretary {
		String id;
		String ownerId;
		String secretaryId;
		boolean canPreCheck;
		String start;
		String end;
	}

	final Map<String, Dept> departments = new LinkedHashMap<>();
	/** owner id → (colleague id → {event, task, approval}). */
	final Map<String, Map<String, boolean[]>> privileges = new LinkedHashMap<>();
	/** target id → ids of the contact cards shared to them. */
	final Map<String, Set<String>> sharedCards = new LinkedHashMap<>();
	final Map<String, Secretary> secretaries = new LinkedHashMap<>();
	private final ApiServer s;

	ContactApi(ApiServer s) {
		this.s = s;
		Store st = s.store;
		s.route("GET", "/api/Contact/getDepartmentByParentId", true, r -> {
			Dept d;
			synchronized (this) {
				d = r.param("parentId") == null || r.param("parentId").isEmpty() ? root(r.user.groupName)
						: departments.get(r.param("parentId"));
			}
			if (d == null || !d.group.equals(r.user.groupName)) {
				return ApiServer.fail("No such department");
			}
			Map<String, Object> o = deptJson(d);
			o.put("Layer", String.valueOf(layer(d)));
			List<Map<String, Object>> subs = new ArrayList<>();
			for (Dept c : children(d.id)) {
				subs.add(deptJson(c));
			}
			o.put("SubDepartments", subs);
			return ApiServer.ok("Obj", o);
		});
		s.route("GET", "/api/Contact/getContacts", true, r -> ApiServer.ok("ObjList", contacts(r.user, null)));
		s.route("GET", "/api/Contact", true, r -> ApiServer.ok("ObjList", contacts(r.user, r.param("key"))));
		s.route("GET", "/api/Contact/getContactInfo", true, r -> {
			Store.User u = colleague(r.user, r.param("userId"));
			if (u == null) {
				return ApiServer.fail("No such contact");
			}
			Map<String, Object> m = contactJson(u, r.user);
			// the profile screen reads these three flags in lower camel case
			m.put("isAdmin", u.isAdmin);
			m.put("isCreator", u.isCreator);
			m.put("isMajor", u.isMajor);
			return ApiServer.ok("Obj", m);
		});
		s.route("POST", "/api/Contact/updateUserTag", true, r -> {
			Store.User u = colleague(r.user, r.param("userId"));
			if (u == null) {
				return ApiServer.fail("No such contact");
			}
			u.tags = orEmpty(r.param("newTagMessage"));
			return ApiServer.envelope(200, "Success", null, null);
		});
		s.route("POST", "/api/Contact/updateContactUser", true, r -> {
			Store.User u = colleague(r.user, r.param("ID"));
			if (u == null) {
				return ApiServer.fail("No such contact");
			}
			if (!r.user.isAdmin && !r.user.isCreator) {
				return ApiServer.fail("Only an administrator can edit contacts");
			}
			String bad = badContact(r.param("Email"), r.param("PhoneNumber"), false);
			if (bad != null) {
				return ApiServer.fail(bad);
			}
			u.name = r.param("Name") == null ? u.name : r.param("Name");
			u.email = orEmpty(r.param("Email"));
			u.phone = orEmpty(r.param("PhoneNumber"));
			u.title = orEmpty(r.param("Title"));
			u.tags = orEmpty(r.param("Tags"));
			u.departId = department(r.user, r.param("DepartId"), u.departId);
			u.isMajor = Boolean.parseBoolean(r.param("IsMajor"));
			return ApiServer.envelope(200, "Success", null, null);
		});
		s.route("PUT", "/api/Contact/PutContact", true, r -> {
			Store.User u = colleague(r.user, r.param("userId"));
			if (u == null) {
				return ApiServer.fail("No such contact");
			}
			String bad = badContact(r.param("Email"), r.param("PhoneNumber"), true);
			if (bad != null) {
				return ApiServer.fail(bad);
			}
			u.email = r.param("Email");
			u.phone = r.param("PhoneNumber");
			u.workerId = orEmpty(r.param("WorkerId"));
			return ApiServer.envelope(200, "Success", null, null);
		});
		s.route("DELETE", "/api/Contact/deleteUser", true, r -> {
			if (!r.user.isAdmin && !r.user.isCreator) {
				return ApiServer.fail("Only an administrator can delete contacts");
			}
			String ids = r.param("userids") != null ? r.param("userids") : r.param("userId");
			List<Store.User> gone = new ArrayList<>();
			for (String id : orEmpty(ids).split("[;,]")) {
				Store.User u = colleague(r.user, id.trim());
				if (u == null || u == r.user || u.isCreator) {
					return ApiServer.fail("Contact " + id + " can't be deleted");
				}
				gone.add(u);
			}
			if (gone.isEmpty()) {
				return ApiServer.fail("No contact given");
			}
			synchronized (st) {
				for (Store.User u : gone) {
					st.users.values().remove(u);
					st.tokens.values().removeIf(x -> x == u);
				}
			}
			return ApiServer.envelope(200, "Deleted", null, null);
		});
		s.route("POST", "/api/Contact/importContactUsers?", true, r -> {
			JsonElement body = r.jsonAny();
			JsonArray all = body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
			if (body.isJsonObject()) {
				all.add(body);
			}
			for (JsonElement e : all) {
				String bad = badNew(r.user, e.getAsJsonObject());
				if (bad != null) {
					return ApiServer.fail(bad);
				}
			}
			for (JsonElement e : all) {
				JsonObject o = e.getAsJsonObject();
				Store.User u = st.addUser(str(o, "UserName"), "123456", str(o, "Name"), r.user.groupName);
				u.phone = str(o, "PhoneNumber");
				u.email = str(o, "Email");
				u.tags = str(o, "Tags");
				u.title = str(o, "Title");
				u.departId = department(r.user, str(o, "MajorDepartmentId"), "");
				u.isMajor = Boolean.parseBoolean(str(o, "IsMajor"));
				u.showPhoneToSub = Boolean.parseBoolean(str(o, "IsShowPhoneToSub"));
			}
			return ApiServer.envelope(200, all.size() + " contact(s) created", null, null);
		});
		s.route("POST", "/api/Contact/SharePrivilege", true, r -> {
			boolean[] kinds = {Boolean.parseBoolean(r.param("remind")), Boolean.parseBoolean(r.param("task")),
					Boolean.parseBoolean(r.param("approval"))};
			for (String id : orEmpty(r.param("users")).split("[,;]")) {
				if (colleague(r.user, id.trim()) == null) {
					return ApiServer.fail("No such contact: " + id);
				}
			}
			synchronized (this) {
				for (String id : r.param("users").split("[,;]")) {
					privileges.computeIfAbsent(r.user.id, k -> new LinkedHashMap<>()).put(id.trim(), kinds);
				}
			}
			return ApiServer.envelope(200, "Success", null, null);
		});
		s.route("GET", "/api/Contact/RemovePrivilege", true, r -> {
			synchronized (this) {
				Map<String, boolean[]> mine = privileges.get(r.user.id);
				if (mine == null || mine.remove(orEmpty(r.param("user"))) == null) {
					return ApiServer.fail("Nothing shared with this contact");
				}
			}
			return ApiServer.envelope(200, "Success", null, null);
		});
		s.route("GET", "/api/Contact/GetSharePrivilegeInfo", true, r -> {
			List<Map<String, Object>> shared = new ArrayList<>();
			List<Map<String, Object>> all = contacts(r.user, null);
			for (Map<String, Object> c : all) {
				if (Boolean.TRUE.equals(c.get("shareEvent")) || Boolean.TRUE.equals(c.get("shareTask"))
						|| Boolean.TRUE.equals(c.get("shareApproval"))) {
					shared.add(c);
				}
			}
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("PriUser", shared);
			data.put("UserList", all);
			return ApiServer.ok("ReturnData", ApiServer.GSON.toJson(data));
		});
		s.route("GET", "/api/Contact/GetShareContactList", true, r -> ApiServer.ok("ObjList", contacts(r.user, null)));
		s.route("GET", "/api/Contact/ShareContact", true, r -> {
			List<String> cards = ids(r.user, r.param("userIds"));
			List<String> targets = ids(r.user, r.param("shareTarget"));
			if (cards == null || targets == null || cards.isEmpty() || targets.isEmpty()) {
				return ApiServer.fail("Unknown contacts or targets");
			}
			synchronized (this) {
				for (String t : targets) {
					sharedCards.computeIfAbsent(t, k -> new LinkedHashSet<>()).addAll(cards);
				}
			}
			return ApiServer.envelope(200, "Shared", null, null);
		});
		s.route("POST", "/api/Account/UpdateMyInfo", true, r -> {
			String name = orEmpty(r.param("name")).trim();
			String bad = badContact(r.param("email"), r.param("phone"), false);
			if (name.isEmpty() || bad != null) {
				return ApiServer.fail(name.isEmpty() ? "A name is required" : bad);
			}
			r.user.name = name;
			r.user.phone = orEmpty(r.param("phone"));
			r.user.email = orEmpty(r.param("email"));
			return ApiServer.envelope(200, "Success", null, null);
		});
		departmentRoutes(s);
		secretaryRoutes(s);
	}

	private void departmentRoutes(ApiServer s) {
		s.route("POST", "/api/Contact/createDepartment", true, r -> {
			String name = orEmpty(r.param("DepartmentName")).trim();
			Dept parent;
			synchronized (this) {
				parent = departments.get(orEmpty(r.param("ParentId")));
			}
			if (name.isEmpty() || parent == null || !parent.group.equals(r.user.groupName)) {
				return ApiServer.fail("A name and an existing parent are required");
			}
			Dept d = new Dept();
			d.id = r.param("DepartmentId") == null || r.param("DepartmentId").isEmpty()
					? "D" + s.store.ids.incrementAndGet() : r.param("DepartmentId");
			d.name = name;
			d.parentId = parent.id;
			d.group = parent.group;
			synchronized (this) {
				if (departments.containsKey(d.id)) {
					return ApiServer.fail("Department id is taken");
				}
				departments.put(d.id, d);
			}
			return ApiServer.ok("Obj", deptJson(d));
		});
		s.route("POST", "/api/Contact/UpdateDepartment", true, r -> {
			Dept d = own(r.user, r.param("departmentId"));
			String name = orEmpty(r.param("departmentName")).trim();
			if (d == null || name.isEmpty()) {
				return ApiServer.fail("An existing department and a name are required");
			}
			d.name = name;
			return ApiServer.ok("Obj", deptJson(d));
		});
		s.route("GET", "/api/Contact/deleteDepartment", true, r -> {
			Dept d = own(r.user, r.param("id"));
			if (d == null || d.parentId.isEmpty()) {
				return ApiServer.fail("No such department");
			}
			synchronized (this) {
				List<String> gone = new ArrayList<>(List.of(d.id));
				for (int i = 0; i < gone.size(); i++) {
					for (Dept c : children(gone.get(i))) {
						gone.add(c.id);
					}
				}
				departments.keySet().removeAll(gone);
				for (Store.User u : s.store.users.values()) {
					if (gone.contains(u.departId)) {
						u.departId = "";
					}
				}
			}
			return ApiServer.envelope(200, "Deleted", null, null);
		});
	}

	private void secretaryRoutes(ApiServer s) {
		s.route("GET", "/api/Secretary/getMySecretary", true, r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			synchronized (this) {
				for (Secretary x : secretaries.values()) {
					if (x.ownerId.equals(r.user.id)) {
						out.add(secretaryJson(x));
					}
				}
			}
			int size = r.intParam("pageSize", Math.max(out.size(), 1));
			int from = Math.min(out.size(), (r.intParam("pageNumber", 1) - 1) * size);
			return ApiServer.ok("ObjList", out.subList(from, Math.min(out.size(), from + size)));
		});
		s.route("POST", "/api/Secretary/createSecretary", true, r -> {
			Store.User u = colleague(r.user, r.param("secretaryId"));
			if (u == null || u == r.user) {
				return ApiServer.fail("Choose a colleague as secretary");
			}
			Secretary x = new Secretary();
			x.id = String.valueOf(s.store.ids.incrementAndGet());
			x.ownerId = r.user.id;
			x.secretaryId = u.id;
			x.start = "2000-01-01 00:00:00";
			x.end = "2099-12-31 23:59:00";
			synchronized (this) {
				for (Secretary y : secretaries.values()) {
					if (y.ownerId.equals(x.ownerId) && y.secretaryId.equals(x.secretaryId)) {
						return ApiServer.fail(u.name + " is already your secretary");
					}
				}
				secretaries.put(x.id, x);
			}
			return ApiServer.envelope(200, u.name + " is now your secretary", null, null);
		});
		s.route("DELETE", "/api/Secretary/deleteSecretary", true, r -> {
			synchronized (this) {
				if (!secretaries.values().removeIf(x -> x.ownerId.equals(r.user.id)
						&& x.secretaryId.equals(r.param("secretaryId")))) {
					return ApiServer.fail("No such secretary");
				}
			}
			return ApiServer.envelope(200, "Deleted", null, null);
		});
		s.route("GET", "/api/Secretary/getSecretaryInfo", true, r -> {
			Secretary x = mySecretary(r.user, r.param("id"));
			return x == null ? ApiServer.fail("No such secretary") : ApiServer.ok("Obj", secretaryJson(x));
		});
		s.route("POST", "/api/Secretary/editSecretary", true, r -> {
			Secretary x = mySecretary(r.user, r.param("Id"));
			String start = time(r.param("CheckStartTime"));
			String end = time(r.param("CheckEndTime"));
			if (x == null || start == null || end == null || start.compareTo(end) > 0) {
				return ApiServer.fail(x == null ? "No such secretary" : "The start must be a time before the end");
			}
			x.canPreCheck = Boolean.parseBoolean(r.param("CanPreCheck"));
			x.start = start;
			x.end = end;
			return ApiServer.envelope(200, "Success", null, null);
		});
	}

	/** "yyyy-MM-dd HH:mm[:ss]" with seconds, or null. */
	private static String time(String v) {
		if (v == null || !v.trim().matches("\\d{4}-\\d{2}-\\d{2}[ T]\\d{2}:\\d{2}(:\\d{2})?")) {
			return null;
		}
		String t = v.trim().replace('T', ' ');
		return t.length() == 16 ? t + ":00" : t;
	}

	private synchronized Secretary mySecretary(Store.User owner, String id) {
		Secretary x = id == null ? null : secretaries.get(id);
		return x != null && x.ownerId.equals(owner.id) ? x : null;
	}

	private Map<String, Object> secretaryJson(Secretary x) {
		Store.User u = s.store.userById(x.secretaryId);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("Id", x.id);
		m.put("SecretaryId", x.secretaryId);
		m.put("SecretaryName", u == null ? "" : u.name);
		m.put("PhoneNumber", u == null ? "" : u.phone);
		m.put("CreateBy", x.ownerId);
		m.put("CanPreCheck", x.canPreCheck);
		m.put("CheckStartTime", x.start.replace(' ', 'T'));
		m.put("CheckEndTime", x.end.replace(' ', 'T'));
		m.put("UserProfile", u == null ? "" : u.headPortrait);
		return m;
	}

	/** The root department of an organisation, made on first use. */
	private synchronized Dept root(String group) {
		for (Dept d : departments.values()) {
			if (d.group.equals(group) && d.parentId.isEmpty()) {
				return d;
			}
		}
		Dept d = new Dept();
		d.id = "D" + s.store.ids.incrementAndGet();
		d.name = group;
		d.parentId = "";
		d.group = group;
		departments.put(d.id, d);
		return d;
	}

	private synchronized List<Dept> children(String id) {
		List<Dept> out = new ArrayList<>();
		for (Dept d : departments.values()) {
			if (d.parentId.equals(id)) {
				out.add(d);
			}
		}
		return out;
	}

	private synchronized int layer(Dept d) {
		int n = 0;
		for (Dept p = d; p != null && !p.parentId.isEmpty(); p = departments.get(p.parentId)) {
			n++;
		}
		return n;
	}

	private synchronized Dept own(Store.User u, String id) {
		Dept d = id == null ? null : departments.get(id);
		return d != null && d.group.equals(u.groupName) ? d : null;
	}

	/** A department id of the user's organisation, or the fallback when empty or unknown. */
	private String department(Store.User u, String id, String fallback) {
		return own(u, id) != null ? id : fallback;
	}

	private Map<String, Object> deptJson(Dept d) {
		int count = 0;
		synchronized (s.store) {
			for (Store.User u : s.store.users.values()) {
				count += d.id.equals(u.departId) ? 1 : 0;
			}
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("DepartmentId", d.id);
		m.put("DepartmentName", d.name);
		m.put("ParentId", d.parentId);
		m.put("ContactNumber", String.valueOf(count));
		return m;
	}

	/** The viewer's colleagues (the viewer included), optionally those whose names contain key. */
	private List<Map<String, Object>> contacts(Store.User viewer, String key) {
		List<Map<String, Object>> out = new ArrayList<>();
		List<Store.User> all;
		synchronized (s.store) {
			all = new ArrayList<>(s.store.users.values());
		}
		String k = key == null ? "" : key.trim().toLowerCase();
		for (Store.User u : all) {
			if (u.groupName.equals(viewer.groupName) && (u.name.toLowerCase().contains(k)
					|| u.userName.toLowerCase().contains(k))) {
				out.add(contactJson(u, viewer));
			}
		}
		return out;
	}

	private Map<String, Object> contactJson(Store.User u, Store.User viewer) {
		Dept d = own(viewer, u.departId);
		boolean[] shared;
		synchronized (this) {
			shared = privileges.getOrDefault(viewer.id, Map.of()).getOrDefault(u.id, new boolean[3]);
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("ID", u.id);
		m.put("UserName", u.userName);
		m.put("Name", u.name);
		m.put("IsAdmin", u.isAdmin);
		m.put("IsCreator", u.isCreator);
		m.put("Email", u.email);
		m.put("PhoneNumber", u.phone);
		m.put("Title", u.title);
		m.put("Tags", u.tags);
		m.put("WorkerId", u.workerId);
		m.put("UserType", u.userType);
		m.put("UserProfile", u.headPortrait);
		m.put("DepartmentId", u.departId);
		m.put("DepartmentName", d == null ? "" : d.name);
		m.put("DepartId", u.departId);
		m.put("DepartName", d == null ? "" : d.name);
		m.put("IsMajor", u.isMajor);
		m.put("shareEvent", shared[0]);
		m.put("shareTask", shared[1]);
		m.put("shareApproval", shared[2]);
		return m;
	}

	/** A user of the viewer's organisation by id, or null. */
	private Store.User colleague(Store.User viewer, String id) {
		Store.User u = id == null ? null : s.store.userById(id);
		return u != null && u.groupName.equals(viewer.groupName) ? u : null;
	}

	/** The ids of a comma or semicolon list, or null if one is not a colleague. */
	private List<String> ids(Store.User viewer, String list) {
		List<String> out = new ArrayList<>();
		for (String id : orEmpty(list).split("[,;]")) {
			if (!id.trim().isEmpty()) {
				if (colleague(viewer, id.trim()) == null) {
					return null;
				}
				out.add(id.trim());
			}
		}
		return out;
	}

	private static String badContact(String email, String phone, boolean required) {
		if (required && (email == null || email.isEmpty() || phone == null || phone.isEmpty())) {
			return "E-mail and phone are required";
		}
		if (email != null && !email.isEmpty() && !email.matches(EMAIL)) {
			return "The e-mail address is not valid";
		}
		if (phone != null && !phone.isEmpty() && !phone.matches(PHONE)) {
			return "The phone number is not valid";
		}
		return null;
	}

	private String badNew(Store.User creator, JsonObject o) {
		if (!creator.isAdmin && !creator.isCreator) {
			return "Only an administrator can add contacts";
		}
		String userName = str(o, "UserName");
		if (userName.isEmpty() || str(o, "PhoneNumber").isEmpty()) {
			return "User name and phone are required";
		}
		if (s.store.user(userName) != null) {
			return "User name " + userName + " is already taken";
		}
		return badContact(str(o, "Email"), str(o, "PhoneNumber"), false);
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static String orEmpty(String v) {
		return v == null ? "" : v;
	}
}
