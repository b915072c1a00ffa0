/*
 * Task endpoints of the API server stand-in (see ApiServer): the /api/Tasks resource with its
 * attachments, previous tasks, evaluations and delays, the edit and list of the reminders (kept in
 * EventApi's reminder store), and the moves of tasks into FolderApi's type-2 folders.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores tasks, evaluations and delays in memory and serves them under one lock on this object. A
 * save requires a title, contents, at least one principal and at most five attachments. Id,
 * creator and parent are set only on the first save, and the named reminders are linked back to
 * the task. An attachment whose Id matches an existing one is kept, and any other gets a new entry
 * sized from FileApi's stored upload. Listings page over the tasks the user created, leads or
 * belongs to. json nests child tasks recursively and makes relative attachment paths absolute with
 * the server's base URL. Adding or editing a delay also moves the task's end time, and only their
 * creator can remove evaluations and delays. Reminders are read and changed through EventApi,
 * under its lock.
 */
final class TaskApi {

	/** A stored task. */
	static class Task {
		int id;
		String title;
		String contents;
		String startTime;
		String endTime;
		int previousTaskId = -1;
		long parentId = -1;
		long folderId = -1;
		Store.User creator;
		List<String> principals = new ArrayList<>();
		List<String> members = new ArrayList<>();
		List<Integer> reminderIds = new ArrayList<>();
		List<Map<String, Object>> attachments = new ArrayList<>();
		String createTime;
	}

	final Map<Integer, Task> tasks = new LinkedHashMap<>();
	final List<Map<String, Object>> evaluates = new ArrayList<>();
	final List<Map<String, Object>> delays = new ArrayList<>();
	private final ApiServer s;

	TaskApi(ApiServer s) {
		this.s = s;
		s.route("POST", "/api/Tasks", true, r -> save(r, new Task()));
		s.route("PUT", "/api/Tasks/(\\d+)", true, r -> {
			Task t = task(r.match.group(1));
			return t == null ? ApiServer.fail("No such task") : save(r, t);
		});
		s.route("GET", "/api/Tasks/(\\d+)", true, r -> {
			Task t = task(r.match.group(1));
			return t == null ? ApiServer.fail("No such task") : ApiServer.ok("ReturnData", json(t, r.user));
		});
		s.route("DELETE", "/api/Tasks/(\\d+)", true, r -> {
			Task t = task(r.match.group(1));
			if (t == null || t.creator != r.user) {
				return ApiServer.fail("Only the creator can delete the task");
			}
			synchronized (this) {
				tasks.remove(t.id);
			}
			return ApiServer.ok(null, null);
		});
		s.route("GET", "/api/Tasks", true, r -> {
			String q = r.param("queryString");
			return page(r, t -> q == null || t.title.contains(q) || t.contents.contains(q));
		});
		s.route("GET", "/api/PreviousTasksList", true, r -> {
			int self = r.intParam("taskId", 0);
			return page(r, t -> t.id != self);
		});
		s.route("DELETE", "/api/TaskAttachments/(\\d+)", true, r -> {
			long id = Long.parseLong(r.match.group(1));
			synchronized (this) {
				for (Task t : tasks.values()) {
					if (t.attachments.removeIf(a -> ((Number) a.get("Id")).longValue() == id)) {
						return ApiServer.ok(null, null);
					}
				}
			}
			return ApiServer.fail("No such attachment");
		});
		s.route("GET", "/api/TaskEvaluates", true, r -> ApiServer.ok("ReturnData", ofTask(evaluates, r.intParam("taskId", -1))));
		s.route("POST", "/api/TaskEvaluates", true, r -> {
			if (empty(r.param("Contents"))) {
				return ApiServer.fail("Contents is required");
			}
			Map<String, Object> e = item(r, "CreateBy");
			e.put("Contents", r.param("Contents"));
			e.put("Rate", r.intParam("Rate", 0));
			return add(evaluates, e);
		});
		s.route("DELETE", "/api/TaskEvaluates/(\\d+)", true, r -> remove(evaluates, r, "CreateBy"));
		s.route("GET", "/api/TaskDelayHistories", true, r -> ApiServer.ok("ReturnData", ofTask(delays, r.intParam("taskId", -1))));
		s.route("POST", "/api/TaskDelayHistories", true, r -> {
			Map<String, Object> d = item(r, "CreatedBy");
			return delay(r, d) ? add(delays, d) : ApiServer.fail("DelayDays, Contents and EndTime are required");
		});
		s.route("PUT", "/api/TaskDelayHistories/(\\d+)", true, r -> {
			Map<String, Object> d = find(delays, r.match.group(1));
			if (d == null || !r.user.id.equals(d.get("CreatedBy"))) {
				return ApiServer.fail("No such delay of yours");
			}
			return delay(r, d) ? ApiServer.ok("ReturnData", d) : ApiServer.fail("DelayDays, Contents and EndTime are required");
		});
		s.route("DELETE", "/api/TaskDelayHistories/(\\d+)", true, r -> remove(delays, r, "CreatedBy"));
		s.route("PUT", "/api/TaskReminders/(\\d+)", true, r -> {
			EventApi.Reminder h = s.events.reminder(Long.parseLong(r.match.group(1)));
			if (h == null || h.creator != r.user) {
				return ApiServer.fail("No such reminder of yours");
			}
			if (empty(r.param("Contents"))) {
				return ApiServer.fail("Contents is required");
			}
			synchronized (s.events) {
				h.contents = r.param("Contents");
				h.remindTime = r.param("RemindTime") == null ? h.remindTime : EventApi.time(r.param("RemindTime"));
			}
			return ApiServer.ok("ReturnData", s.events.reminderJson(h));
		});
		s.route("PUT", "/api/MoveTask", true, r -> {
			Task t = task(r.param("taskId"));
			FolderApi.Folder f = s.folders.get(r.user, r.param("folderId"), 2);
			if (t == null || f == null) {
				return ApiServer.fail("No such task or folder");
			}
			t.folderId = f.id;
			return ApiServer.ok(null, null);
		});
		// A task's reminders as the events that HintListActivity lists (it deletes them through
		// Events/DeleteEvent, which EventApi serves).
		s.route("GET", "/api/Event", true, r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (EventApi.Reminder h : s.events.remindersOf(r.intParam("taskId", -1))) {
				out.add(event(h));
			}
			return ApiServer.ok("ReturnData", out);
		});
	}

	/** The user's tasks filed in this folder (-1: in none). */
	synchronized List<Map<String, Object>> inFolder(Store.User u, long folderId) {
		List<Map<String, Object>> in = new ArrayList<>();
		for (Task t : tasks.values()) {
			boolean mine = t.creator == u || t.principals.contains(u.id) || t.members.contains(u.id);
			if (mine && t.folderId == folderId) {
				in.add(json(t, u));
			}
		}
		return in;
	}

	/** Takes the tasks out of a deleted folder. */
	synchronized void unfile(long folderId) {
		for (Task t : tasks.values()) {
			t.folderId = t.folderId == folderId ? -1 : t.folderId;
		}
	}

	/** A reminder as an event. */
	private Map<String, Object> event(EventApi.Reminder h) {
		Map<String, Object> r = s.events.reminderJson(h);
		Map<String, Object> e = new LinkedHashMap<>();
		e.put("Id", r.get("Id"));
		e.put("EventName", r.get("Contents"));
		e.put("EventContent", r.get("Contents"));
		e.put("EventTime", r.get("RemindTime"));
		e.put("StartTime", r.get("CreateTime"));
		e.put("EndTime", r.get("RemindTime"));
		e.put("EventRelationUsers", r.get("TaskReminderReceivers"));
		e.put("CreatedBy", r.get("CreateBy"));
		e.put("CreatedByUser", r.get("CreateByName"));
		e.put("CreateTime", r.get("CreateTime"));
		return e;
	}

	static boolean empty(String v) {
		return v == null || v.trim().isEmpty();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	synchronized Task task(String id) {
		return tasks.get(Integer.parseInt(id));
	}

	private Object save(Req r, Task t) {
		if (empty(r.param("Title")) || empty(r.param("Contents"))) {
			return ApiServer.fail("Title and Contents are required");
		}
		List<String> principals = strings(r.param("PrincipalUserIds"));
		JsonArray atts = array(r.param("TaskAttachmentIds"));
		if (principals.isEmpty()) {
			return ApiServer.fail("A principal is required");
		}
		if (atts.size() > 5) {
			return ApiServer.fail("At most 5 attachments");
		}
		synchronized (this) {
			if (t.creator == null) {
				t.id = s.store.ids.incrementAndGet();
				t.creator = r.user;
				t.createTime = now();
				t.parentId = r.intParam("ParentId", -1);
				tasks.put(t.id, t);
			}
			t.title = r.param("Title");
			t.contents = r.param("Contents");
			t.startTime = r.param("StartTime");
			t.endTime = r.param("OriginalEstimatedEndTime");
			t.previousTaskId = r.intParam("PreviousTaskId", -1);
			t.principals = principals;
			t.members = strings(r.param("TaskMemberUserIds"));
			t.reminderIds.clear();
			for (String id : strings(r.param("TaskReminderIds"))) {
				t.reminderIds.add(Integer.parseInt(id));
				EventApi.Reminder h = s.events.reminder(Long.parseLong(id));
				if (h != null) {
					h.taskId = t.id;
				}
			}
			List<Map<String, Object>> kept = new ArrayList<>();
			for (JsonElement e : atts) {
				JsonObject a = e.getAsJsonObject();
				long id = a.has("Id") ? a.get("Id").getAsLong() : 0;
				Map<String, Object> old = null;
				for (Map<String, Object> o : t.attachments) {
					old = ((Number) o.get("Id")).longValue() == id ? o : old;
				}
				if (old == null) {
					old = new LinkedHashMap<>();
					String path = a.get("AttachPath").getAsString();
					old.put("Id", s.store.ids.incrementAndGet());
					old.put("FilePath", path);
					old.put("Title", a.has("Title") ? a.get("Title").getAsString() : path.substring(path.lastIndexOf('/') + 1));
					FileApi.StoredFile f = s.files.files.get(path.replace(FileApi.FILE_HOST, ""));
					old.put("Size", f == null ? 0 : f.data.length);
					old.put("Type", FileApi.fileType(path));
					old.put("CreateTime", now());
				}
				kept.add(old);
			}
			t.attachments = kept;
		}
		return ApiServer.ok("ReturnData", json(t, r.user));
	}

	/** A JSON array sent as form text, or an empty one. */
	static JsonArray array(String v) {
		if (empty(v)) {
			return new JsonArray();
		}
		JsonElement e = JsonParser.parseString(v);
		return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	static List<String> strings(String v) {
		List<String> out = new ArrayList<>();
		for (JsonElement e : array(v)) {
			out.add(e.getAsString());
		}
		return out;
	}

	private Map<String, Object> person(String id) {
		Store.User u = s.store.userById(id);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("UserId", id);
		m.put("UserName", u == null ? "" : u.userName);
		m.put("Name", u == null ? "" : u.name);
		return m;
	}

	synchronized Map<String, Object> json(Task t, Store.User u) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("Id", t.id);
		m.put("Title", t.title);
		m.put("EventContent", t.contents);
		m.put("Contents", t.contents);
		m.put("StartTime", t.startTime);
		m.put("EndTime", t.endTime);
		m.put("EstimatedEndTime", t.endTime);
		m.put("OriginalEstimatedEndTime", t.endTime);
		Task previous = tasks.get(t.previousTaskId);
		m.put("HasPreviousTask", previous != null);
		m.put("PreviousTaskId", previous == null ? -1 : previous.id);
		m.put("PreviousTaskTitle", previous == null ? "" : previous.title);
		m.put("ParentId", t.parentId);
		m.put("Status", 1);
		m.put("IsCreated", t.creator == u);
		m.put("IsPrincipal", t.principals.contains(u.id));
		m.put("IsMember", t.members.contains(u.id));
		m.put("CreatedBy", t.creator.id);
		m.put("CreatedByName", t.creator.name);
		m.put("CreateTime", t.createTime);
		m.put("Creator", person(t.creator.id));
		List<Map<String, Object>> principals = new ArrayList<>();
		t.principals.forEach(id -> principals.add(person(id)));
		m.put("Principal", principals.isEmpty() ? null : principals.get(0));
		m.put("TaskPrincipals", principals);
		List<Map<String, Object>> members = new ArrayList<>();
		t.members.forEach(id -> members.add(person(id)));
		m.put("Members", members);
		m.put("TaskReminderIds", t.reminderIds);
		List<Map<String, Object>> atts = new ArrayList<>();
		for (Map<String, Object> a : t.attachments) {
			Map<String, Object> c = new LinkedHashMap<>(a);
			String path = (String) a.get("FilePath");
			c.put("FilePath", path.startsWith("/") ? s.baseUrl() + path : path);
			atts.add(c);
		}
		m.put("HasAttachment", !atts.isEmpty());
		m.put("Attachments", atts);
		m.put("TaskAttachments", atts);
		List<Map<String, Object>> children = new ArrayList<>();
		for (Task c : tasks.values()) {
			if (c.parentId == t.id) {
				children.add(json(c, u));
			}
		}
		m.put("HasChildTask", !children.isEmpty());
		m.put("ChildTasks", children);
		m.put("TaskDelayHistories", ofTask(delays, t.id));
		m.put("Folder", Map.of("Id", t.folderId, "Name", s.folders.name(t.folderId)));
		return m;
	}

	private Object page(Req r, java.util.function.Predicate<Task> filter) {
		int size = r.intParam("pageSize", 10);
		int number = r.intParam("pageNumber", 1);
		List<Map<String, Object>> out = new ArrayList<>();
		synchronized (this) {
			int skip = (number - 1) * size;
			for (Task t : tasks.values()) {
				boolean mine = t.creator == r.user || t.principals.contains(r.user.id) || t.members.contains(r.user.id);
				if (mine && filter.test(t) && skip-- <= 0 && out.size() < size) {
					out.add(json(t, r.user));
				}
			}
		}
		return ApiServer.ok("ObjList", out);
	}

	/** A new evaluation, delay or reminder of the request's task by the signed-in user. */
	private Map<String, Object> item(Req r, String creatorKey) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("Id", s.store.ids.incrementAndGet());
		m.put("TaskId", r.intParam("TaskId", -1));
		m.put(creatorKey, r.user.id);
		m.put(creatorKey + "Name", r.user.name);
		m.put(creatorKey + "UserName", r.user.userName);
		m.put("CreateTime", now());
		return m;
	}

	private boolean delay(Req r, Map<String, Object> d) {
		if (r.intParam("DelayDays", 0) <= 0 || empty(r.param("Contents")) || empty(r.param("EndTime"))) {
			return false;
		}
		d.put("DelayDays", r.intParam("DelayDays", 0));
		d.put("Contents", r.param("Contents"));
		d.put("EndTime", r.param("EndTime"));
		synchronized (this) {
			Task t = tasks.get(((Number) d.get("TaskId")).intValue());
			if (t != null) {
				t.endTime = r.param("EndTime");
			}
		}
		return true;
	}

	private synchronized Map<String, Object> add(List<Map<String, Object>> list, Map<String, Object> m) {
		list.add(m);
		return ApiServer.ok("ReturnData", m);
	}

	private synchronized Map<String, Object> find(List<Map<String, Object>> list, String id) {
		for (Map<String, Object> m : list) {
			if (String.valueOf(m.get("Id")).equals(id)) {
				return m;
			}
		}
		return null;
	}

	private synchronized Object remove(List<Map<String, Object>> list, Req r, String creatorKey) {
		Map<String, Object> m = find(list, r.match.group(1));
		if (m == null || !r.user.id.equals(m.get(creatorKey))) {
			return ApiServer.fail("Only your own entries can be deleted");
		}
		list.remove(m);
		return ApiServer.ok(null, null);
	}

	private synchronized List<Map<String, Object>> ofTask(List<Map<String, Object>> list, int taskId) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> m : list) {
			if (((Number) m.get("TaskId")).intValue() == taskId) {
				out.add(m);
			}
		}
		return out;
	}
}
