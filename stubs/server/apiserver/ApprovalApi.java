/*
 * Approval endpoints of the API server stand-in (see ApiServer): approvals with versions and
 * history, approval types (templates), the filing of approvals in FolderApi's type-1 folders,
 * administrators and the creator role.
 */
package apiserver;

import apiserver.ApiServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class ApprovalApi {

	/** One version of an approval. */
	static class Approval {
		long id;
		long chain;
		int version = 1;
		int status = 5;
		String title;
		String contents;
		int typeId = -1;
		int visibleType = 4;
		String postTime;
		String createdTime;
		Store.User creator;
		List<Store.User> approvers = new ArrayList<>();
		List<Store.User> visibles = new ArrayList<>();
		List<Map<String, Object>> attachments = new ArrayList<>();
		List<Map<String, Object>> operators = new ArrayList<>();
		List<Map<String, Object>> suggests = new ArrayList<>();
		List<Map<String, Object>> reports = new ArrayList<>();
		Set<String> readBy = new HashSet<>();
		boolean deleted;
	}

	static class Type {
		int id;
		String name;
		String template;
		String createTime;
	}

	final List<Approval> approvals = new ArrayList<>();
	final List<Type> types = new ArrayList<>();
	/** The folder each user filed an approval chain in: "userId:chain" → folder id. */
	final Map<String, Long> filed = new LinkedHashMap<>();
	private final Store st;
	private final ApiServer s;

	ApprovalApi(ApiServer s) {
		st = s.store;
		this.s = s;
		addType("General", "Reason:\nAmount:\n");
		addType("Leave", "From:\nTo:\nReason:\n");

		s.route("GET", "/api/approval/getMyApproval", true, r -> {
			List<Map<String, Object>> page = page(search(r.user, r.param("queryCondition")), r);
			Map<String, Object> m = ApiServer.ok("ObjList", page);
			m.put("UnreadCount", unread(r.user));
			return m;
		});
		s.route("GET", "/api/ApprovalTypes/getRepositoryApproval", true,
				r -> ApiServer.ok("ObjList", page(search(r.user, r.param("approvalName")), r)));
		s.route("GET", "/api/approval/getApprovalById", true, r -> {
			Approval a = find(r.param("id"));
			if (a == null || !canSee(r.user, a)) {
				return ApiServer.fail("No such approval");
			}
			synchronized (this) {
				a.readBy.add(r.user.id);
			}
			return ApiServer.ok("Obj", json(a, r.user));
		});
		s.route("POST", "/api/approval/saveApproval", true, this::save);
		s.route("POST", "/api/approval/OperateApproval", true, r -> {
			Approval a = find(r.param("ApprovalId"));
			int op = r.intParam("ApprovedStatus", 0);
			if (a == null || !a.approvers.contains(r.user) || (op != 1 && op != 2)) {
				return ApiServer.fail("You can not approve this approval");
			}
			if (op == 2 && blank(r.param("Comment"))) {
				return ApiServer.fail("The reason is required");
			}
			synchronized (this) {
				if (acted(a.operators, r.user)) {
					return ApiServer.fail("Already approved");
				}
				a.operators.add(operation(a, r.user, op, r.param("Comment")));
				a.status = op == 2 ? 2 : a.operators.size() == a.approvers.size() ? 1 : 3;
				a.readBy.clear();
				a.readBy.add(r.user.id);
			}
			return ApiServer.ok(null, null);
		});
		s.route("POST", "/api/approval/ReportApproval", true, r -> note(r, 4));
		s.route("POST", "/api/approval/SuggestApproval", true, r -> note(r, 3));
		s.route("POST", "/api/approval/PrintApproval", true, r -> {
			Approval a = find(r.param("id"));
			if (a == null || !canSee(r.user, a)) {
				return ApiServer.fail("No such approval");
			}
			return ApiServer.ok(null, null);
		});
		s.route("DELETE", "/api/ApprovalTypes/deleteApproval", true, r -> {
			Approval a = find(r.param("approvalId"));
			if (a == null || a.creator != r.user) {
				return ApiServer.fail("Only the creator can delete an approval");
			}
			synchronized (this) {
				for (Approval v : approvals) {
					v.deleted |= v.chain == a.chain;
				}
			}
			return ApiServer.ok(null, null);
		});
		s.route("GET", "/api/ApprovalTypes/DeleteApprovalAttachment", true, r -> {
			String id = r.param("id");
			synchronized (this) {
				for (Approval a : approvals) {
					if (a.creator == r.user && a.attachments.removeIf(m -> String.valueOf(m.get("Id")).equals(id))) {
						return ApiServer.ok(null, null);
					}
				}
			}
			return ApiServer.fail("No such attachment");
		});
		s.route("GET", "/api/ApprovalTypes/getApprovers", true, r -> ApiServer.ok("ReturnData", people(r.user)));
		s.route("GET", "/api/ApprovalTypes/getVisiblePersons", true, r -> ApiServer.ok("ReturnData", people(r.user)));

		// approval types (templates)
		s.route("GET", "/api/ApprovalTypes/queryApprovalTypes", true, r -> {
			int id = r.intParam("id", 0);
			String name = r.param("approvalTypeName");
			List<Map<String, Object>> out = new ArrayList<>();
			synchronized (this) {
				for (Type t : types) {
					if ((id == 0 || t.id == id) && (blank(name) || t.name.contains(name))) {
						out.add(json(t));
					}
				}
			}
			return ApiServer.ok("ObjList", pageOf(out, r, 20));
		});
		s.route("POST", "/api/ApprovalTypes/saveApprovalType", true, r -> {
			if (blank(r.param("name")) || blank(r.param("Template"))) {
				return ApiServer.fail("Name and template are required");
			}
			return ApiServer.ok("Obj", json(addType(r.param("name"), r.param("Template"))));
		});
		s.route("PUT", "/api/ApprovalTypes/(\\d+)", true, r -> {
			Type t = type(Integer.parseInt(r.match.group(1)));
			if (t == null || blank(r.param("Name")) || blank(r.param("Template"))) {
				return ApiServer.fail(t == null ? "No such approval type" : "Name and template are required");
			}
			synchronized (this) {
				t.name = r.param("Name");
				t.template = r.param("Template");
			}
			return ApiServer.ok("Obj", json(t));
		});
		s.route("DELETE", "/api/ApprovalTypes/(\\d+)", true, r -> {
			Type t = type(Integer.parseInt(r.match.group(1)));
			if (t == null) {
				return ApiServer.fail("No such approval type");
			}
			synchronized (this) {
				types.remove(t);
			}
			return ApiServer.ok(null, null);
		});

		// moves into folders (FolderApi)
		s.route("POST", "/api/approval/MoveApprovalsToFolder", true,
				r -> move(r, r.param("approvalIds"), r.param("folderId")));
		s.route("POST", "/api/ApprovalTypes/moveApprovalFolder", true,
				r -> move(r, r.param("apporvalIds"), r.param("folderId")));

		// administrators and the creator
		s.route("GET", "/api/Account/GetAdminList", true, r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Store.User u : members(r.user)) {
				if (u.isAdmin && !u.isCreator) {
					out.add(AccountApi.userJson(u));
				}
			}
			return ApiServer.ok("ObjList", out);
		});
		s.route("POST", "/api/Account/AddAdmins", true, r -> {
			if (!r.user.isCreator) {
				return ApiServer.fail("Only the creator can add administrators");
			}
			List<Store.User> picked = new ArrayList<>();
			for (String id : String.valueOf(r.param("userIds")).split(";")) {
				Store.User u = st.userById(id);
				if (u != null && u.groupName.equals(r.user.groupName)) {
					picked.add(u);
				}
			}
			long admins = members(r.user).stream().filter(u -> u.isAdmin && !u.isCreator).count();
			if (picked.isEmpty() || admins + picked.stream().filter(u -> !u.isAdmin).count() > 5) {
				return ApiServer.fail(picked.isEmpty() ? "No user chosen" : "At most five administrators");
			}
			picked.forEach(u -> u.isAdmin = true);
			return ApiServer.ok(null, null);
		});
		s.route("POST", "/api/Account/RemoveAdmin", true, r -> {
			Store.User u = st.userById(r.param("userid"));
			if (!r.user.isCreator || u == null || u.isCreator || !u.groupName.equals(r.user.groupName)) {
				return ApiServer.fail("Can not remove this administrator");
			}
			u.isAdmin = false;
			return ApiServer.ok(null, null);
		});
		s.route("POST", "/api/Account/ChangeCreator", true, r -> {
			Store.User u = st.userById(r.param("userId"));
			if (!r.user.isCreator || !r.user.password.equals(r.param("userPassword"))) {
				return ApiServer.fail("The password is incorrect");
			}
			if (u == null || u == r.user || !u.groupName.equals(r.user.groupName)) {
				return ApiServer.fail("No such user");
			}
			r.user.isCreator = false;
			u.isCreator = true;
			u.isAdmin = true;
			return ApiServer.ok(null, null);
		});
	}

	private synchronized Type addType(String name, String template) {
		Type t = new Type();
		t.id = st.ids.incrementAndGet();
		t.name = name;
		t.template = template;
		t.createTime = now();
		types.add(t);
		return t;
	}

	private synchronized Type type(int id) {
		return types.stream().filter(t -> t.id == id).findFirst().orElse(null);
	}

	private Object save(Req r) {
		JsonObject o = r.json();
		Approval old = find(r.param("Id"));
		if (blank(r.param("Title")) || blank(r.param("Contents"))) {
			return ApiServer.fail("The title and content are required");
		}
		if (old != null && old.creator != r.user) {
			return ApiServer.fail("Only the creator can edit this approval");
		}
		Approval a = new Approval();
		a.id = st.ids.incrementAndGet();
		a.chain = old == null ? a.id : old.chain;
		a.version = old == null ? 1 : latest(old.chain).version + 1;
		a.creator = r.user;
		a.title = r.param("Title");
		a.contents = r.param("Contents");
		a.typeId = r.intParam("ApprovedTypeId", -1);
		a.visibleType = r.intParam("VisibleType", 4);
		a.postTime = r.param("PostTime");
		a.createdTime = now();
		a.approvers = users(o.get("ApprovalApprovors"));
		a.visibles = users(o.get("ApprovalVisibleRanges"));
		if (a.approvers.isEmpty()) {
			return ApiServer.fail("Choose at least one approver");
		}
		JsonElement atts = o.get("ApprovalAttachments");
		if (atts != null && atts.isJsonArray()) {
			for (JsonElement e : atts.getAsJsonArray()) {
				JsonObject at = e.getAsJsonObject();
				Map<String, Object> m = new LinkedHashMap<>();
				String path = str(at, "AttachPath");
				m.put("Id", st.ids.incrementAndGet());
				m.put("AttachPath", path);
				m.put("mAttachPath", path);
				m.put("sAttachPath", path);
				m.put("Title", str(at, "Title"));
				m.put("CreateBy", r.user.id);
				m.put("CreateTime", a.createdTime);
				m.put("Type", FileApi.fileType(path));
				m.put("Size", s.files.size(path));
				m.put("Name", str(at, "Title"));
				m.put("Path", path);
				a.attachments.add(m);
			}
		}
		a.readBy.add(r.user.id);
		synchronized (this) {
			approvals.add(a);
		}
		return ApiServer.ok("Obj", json(a, r.user));
	}

	private Object note(Req r, int status) {
		Approval a = find(r.param("ApprovalId"));
		if (a == null || !canSee(r.user, a)) {
			return ApiServer.fail("No such approval");
		}
		if (blank(r.param("Contents"))) {
			return ApiServer.fail("The text is required");
		}
		synchronized (this) {
			(status == 4 ? a.reports : a.suggests).add(operation(a, r.user, status, r.param("Contents")));
		}
		return ApiServer.ok(null, null);
	}

	private Object move(Req r, String ids, String folderId) {
		FolderApi.Folder f = s.folders.get(r.user, folderId, 1);
		if (f == null && !"0".equals(folderId) || blank(ids)) {
			return ApiServer.fail("Choose a folder and approvals");
		}
		List<Approval> moved = new ArrayList<>();
		for (String id : ids.split(";")) {
			Approval a = find(id);
			if (a == null && !id.isEmpty()) {
				return ApiServer.fail("No such approval");
			}
			if (a != null) {
				moved.add(a);
			}
		}
		synchronized (this) {
			for (Approval a : moved) {
				filed.put(r.user.id + ":" + a.chain, f == null ? 0L : f.id);
			}
		}
		return ApiServer.ok(null, null);
	}

	/** The approvals the user filed in this folder (0: in none). */
	synchronized List<Map<String, Object>> inFolder(Store.User u, long folderId) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Approval a : visible(u)) {
			if (filed.getOrDefault(u.id + ":" + a.chain, 0L) == folderId) {
				out.add(json(a, u));
			}
		}
		return out;
	}

	/** Takes the approvals out of a deleted folder. */
	synchronized void unfile(long folderId) {
		filed.values().removeIf(v -> v == folderId);
	}

	private static Map<String, Object> json(Type t) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("Id", t.id);
		m.put("Name", t.name);
		m.put("Template", t.template);
		m.put("GroupId", 1);
		m.put("Status", 1);
		m.put("CreateTime", t.createTime);
		m.put("Type", 1);
		return m;
	}

	private synchronized Approval find(String id) {
		for (Approval a : approvals) {
			if (!a.deleted && String.valueOf(a.id).equals(id)) {
				return a;
			}
		}
		return null;
	}

	private synchronized Approval latest(long chain) {
		Approval last = null;
		for (Approval a : approvals) {
			if (a.chain == chain && !a.deleted && (last == null || a.version > last.version)) {
				last = a;
			}
		}
		return last;
	}

	private boolean canSee(Store.User u, Approval a) {
		return a.creator == u || a.approvers.contains(u) || a.visibles.contains(u) || isSecretary(u, a)
				|| (a.visibleType >= 3 && a.creator.groupName.equals(u.groupName));
	}

	/** Whether u is the secretary of one of the approval's approvers (ContactApi's secretaries). */
	private boolean isSecretary(Store.User u, Approval a) {
		synchronized (s.contacts) {
			for (ContactApi.Secretary x : s.contacts.secretaries.values()) {
				if (x.secretaryId.equals(u.id) && a.approvers.stream().anyMatch(p -> p.id.equals(x.ownerId))) {
					return true;
				}
			}
		}
		return false;
	}

	/** The newest version of each approval the user may see, newest first. */
	private synchronized List<Approval> visible(Store.User u) {
		List<Approval> out = new ArrayList<>();
		for (Approval a : approvals) {
			if (!a.deleted && latest(a.chain) == a && canSee(u, a)) {
				out.add(0, a);
			}
		}
		return out;
	}

	private synchronized List<Map<String, Object>> search(Store.User u, String key) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Approval a : visible(u)) {
			if (blank(key) || a.title.contains(key)) {
				out.add(json(a, u));
			}
		}
		return out;
	}

	synchronized int unread(Store.User u) {
		return (int) visible(u).stream().filter(a -> !a.readBy.contains(u.id)).count();
	}

	private static List<Map<String, Object>> page(List<Map<String, Object>> all, Req r) {
		return pageOf(all, r, 10);
	}

	private static List<Map<String, Object>> pageOf(List<Map<String, Object>> all, Req r, int size) {
		if (r.param("pageNumber") == null) {
			return all;
		}
		int pageSize = Math.max(1, r.intParam("pageSize", size));
		int from = Math.max(0, (r.intParam("pageNumber", 1) - 1) * pageSize);
		return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + pageSize, all.size())));
	}

	private synchronized Map<String, Object> json(Approval a, Store.User u) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("Id", a.id);
		m.put("Version", a.version);
		m.put("approvalStatus", a.status);
		Long f = filed.get(u.id + ":" + a.chain);
		m.put("FolderId", f == null ? 0 : f);
		m.put("FolderName", f == null ? "" : s.folders.name(f));
		m.put("ParentId", f == null ? -1 : 0);
		m.put("Title", a.title);
		m.put("Name", a.title);
		m.put("Contents", a.contents);
		m.put("CreatedBy", a.creator.id);
		m.put("CreatedTime", a.createdTime);
		m.put("CreateByName", a.creator.name);
		m.put("CreateByUserName", a.creator.userName);
		m.put("EditTime", a.createdTime);
		m.put("PostTime", a.postTime);
		m.put("ApprovedTypeId", a.typeId);
		Type t = type(a.typeId);
		m.put("ApprovedTypeName", t == null ? "" : t.name);
		m.put("VisibleType", a.visibleType);
		m.put("IsCreater", a.creator == u);
		m.put("IsApprovor", a.approvers.contains(u));
		m.put("IsSecretary", isSecretary(u, a));
		m.put("HasAttachment", !a.attachments.isEmpty());
		m.put("CanPreCheck", false);
		m.put("IsNew", !a.readBy.contains(u.id));
		m.put("ApprovalApprovors", persons(a.approvers, a));
		m.put("ApprovalVisibleRanges", persons(a.visibles, a));
		m.put("ApprovalSecretary", new ArrayList<>());
		m.put("ApprovalAttachments", a.attachments);
		m.put("ApprovalOperators", a.operators);
		m.put("ApprovalSuggests", a.suggests);
		m.put("ApprovalReports", a.reports);
		List<Map<String, Object>> versions = new ArrayList<>();
		for (Approval v : approvals) {
			if (v.chain == a.chain && !v.deleted) {
				versions.add(Map.of("Version", v.version, "ApprovalId", v.id));
			}
		}
		m.put("VersionInfoes", versions);
		return m;
	}

	private List<Map<String, Object>> persons(List<Store.User> us, Approval a) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Store.User u : us) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("UserId", u.id);
			m.put("UserName", u.userName);
			m.put("Name", u.name);
			String time = "";
			for (Map<String, Object> op : a.operators) {
				time = u.id.equals(op.get("OperaterId")) ? (String) op.get("OperateTime") : time;
			}
			m.put("OperateTime", time);
			out.add(m);
		}
		return out;
	}

	private Map<String, Object> operation(Approval a, Store.User u, int status, String content) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("Id", st.ids.incrementAndGet());
		m.put("ApprovalId", a.id);
		m.put("Content", content == null ? "" : content);
		m.put("OperateStatus", status);
		m.put("OperaterId", u.id);
		m.put("OperaterName", u.name);
		m.put("OperaterUserName", u.userName);
		m.put("OperateTime", now());
		m.put("Attachments", new ArrayList<>());
		return m;
	}

	private static boolean acted(List<Map<String, Object>> ops, Store.User u) {
		return ops.stream().anyMatch(op -> u.id.equals(op.get("OperaterId")));
	}

	/** Users named in a contact array ({Id|ID|UserId, UserName, Name}). */
	private List<Store.User> users(JsonElement e) {
		List<Store.User> out = new ArrayList<>();
		if (e != null && e.isJsonPrimitive()) {
			e = JsonParser.parseString(e.getAsString());
		}
		if (e == null || !e.isJsonArray()) {
			return out;
		}
		for (JsonElement c : (JsonArray) e) {
			JsonObject o = c.getAsJsonObject();
			Store.User u = st.userById(str(o, "Id"));
			u = u != null ? u : st.userById(str(o, "ID"));
			u = u != null ? u : st.userById(str(o, "UserId"));
			u = u != null ? u : st.user(str(o, "UserName"));
			if (u != null && !out.contains(u)) {
				out.add(u);
			}
		}
		return out;
	}

	private List<Store.User> members(Store.User me) {
		List<Store.User> out = new ArrayList<>();
		synchronized (st) {
			for (Store.User u : st.users.values()) {
				if (u.groupName.equals(me.groupName)) {
					out.add(u);
				}
			}
		}
		return out;
	}

	private List<Map<String, Object>> people(Store.User me) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Store.User u : members(me)) {
			out.add(AccountApi.userJson(u));
		}
		return out;
	}

	private static String str(JsonObject o, String k) {
		return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
	}
}
