/*
 * Event endpoints of the API server stand-in (see ApiServer): the calendar, events ("tasks" in the
 * app) with tips, evaluations and child events, and reminders: the one reminder store, which TaskApi's
 * reminder endpoints use too. Folders are FolderApi's; an event keeps the id of the folder it is filed in.
 */
package apiserver;

import apiserver.ApiServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class EventApi {

	/** A stored event; type 1 is a task-like event, 4 a plain calendar event. */
	static class Event {
		int id;
		int type = 1;
		String content = "";
		String address = "";
		String start;
		String end;
		int status = 1;
		int alertType = 1;
		int repeatType = 1;
		int parentId = -1;
		long folderId = -1;
		int prints;
		Store.User creator;
		Store.User principal;
		String createTime;
		final List<Store.User> members = new ArrayList<>();
		final Set<String> readBy = new LinkedHashSet<>();
		final List<Map<String, Object>> attachments = new ArrayList<>();
		final List<Map<String, Object>> tips = new ArrayList<>();
		final List<Map<String, Object>> evaluations = new ArrayList<>();

		boolean involves(Store.User u) {
			return u == creator || u == principal || members.contains(u);
		}
	}

	/** A stored reminder (TaskReminders). */
	static class Reminder {
		long id;
		int taskId = -1;
		String contents;
		String remindTime;
		String createTime;
		Store.User creator;
	}

	final Map<Integer, Event> events = new LinkedHashMap<>();
	final Map<Long, Reminder> reminders = new LinkedHashMap<>();
	private final ApiServer s;

	EventApi(ApiServer s) {
		this.s = s;
		s.route("GET", "/api/Calendar/GetCalendar", true, this::calendar);
		s.route("GET", "/api/Calendar/GetLatestInfo", true, r -> {
			boolean unread = false;
			synchronized (this) {
				for (Event e : events.values()) {
					unread |= isNew(e, r.user);
				}
			}
			return ApiServer.ok("ReturnData", Map.of("Approval", s.approvals.unread(r.user) > 0, "Task", unread));
		});
		s.route("POST", "/api/Events/AddOrEditEvent", true, this::addOrEdit);
		s.route("GET", "/api/Events/GetEvents", true, this::list);
		s.route("GET", "/api/Events/?", true, r -> {
			synchronized (this) {
				Event e = events.get(r.intParam("id", -1));
				if (e == null || !e.involves(r.user)) {
					return ApiServer.fail("The event does not exist");
				}
				Map<String, Object> json = eventJson(e, r.user);
				e.readBy.add(r.user.id);
				return ApiServer.ok("Obj", json);
			}
		});
		s.route("GET", "/api/Events/queryEvent", true, r -> {
			synchronized (this) {
				Event e = events.get(r.intParam("id", -1));
				if (e == null || !e.involves(r.user)) {
					return ApiServer.fail("The event does not exist");
				}
				return ApiServer.ok("ReturnData", List.of(queryJson(e)));
			}
		});
		s.route("POST", "/api/Events/CompleteEvent", true, r -> act(r, 2, "The task is finished"));
		s.route("POST", "/api/Events/CancelEvent", true, r -> act(r, 3, "The task is cancelled"));
		s.route("POST", "/api/Events/PrintEvent", true, r -> act(r, 0, "Sent to the printer"));
		s.route("POST", "/api/Events/DeleteEvent", true, r -> act(r, 4, "The task is deleted"));
		// HintListActivity deletes its reminders here too.
		s.route("DELETE", "/api/Events/DeleteEvent", true, r -> removeReminder(r.user, r.intParam("eventId", -1))
				? ApiServer.envelope(200, "The reminder is deleted", null, null) : act(r, 4, "The task is deleted"));
		// A child task is deleted through the tasks resource; ids that are no event are TaskApi's tasks.
		s.route("DELETE", "/api/Tasks/(\\d+)", true, r -> {
			int id = Integer.parseInt(r.match.group(1));
			synchronized (this) {
				Event e = events.get(id);
				if (e != null) {
					if (e.creator != r.user) {
						return ApiServer.fail("Only the creator can delete the task");
					}
					events.remove(id);
					return ApiServer.envelope(200, "The task is deleted", null, null);
				}
			}
			TaskApi.Task t = s.tasks.tasks.get(id);
			if (t == null || t.creator != r.user) {
				return ApiServer.fail("Only the creator can delete the task");
			}
			synchronized (s.tasks) {
				s.tasks.tasks.remove(id);
			}
			return ApiServer.ok(null, null);
		});
		s.route("POST", "/api/Events/AddEventEvaluation", true, r -> note(r, "EvaluationContent", "Thanks for the evaluation"));
		s.route("POST", "/api/Events/AddEventTip", true, r -> note(r, "Tip", "The tip is added"));
		s.route("POST", "/api/Events/MoveEventsToFolder", true, this::move);
		s.route("POST", "/api/TaskReminders", true, r -> {
			String contents = r.param("Contents");
			if (contents == null || contents.trim().isEmpty()) {
				return ApiServer.fail("The content is required");
			}
			Reminder h = new Reminder();
			h.id = s.store.ids.incrementAndGet();
			h.taskId = r.intParam("TaskId", -1);
			h.contents = contents;
			h.remindTime = time(r.param("RemindTime") == null ? now() : r.param("RemindTime"));
			h.createTime = now();
			h.creator = r.user;
			synchronized (this) {
				reminders.put(h.id, h);
			}
			return ApiServer.ok("ReturnData", reminderJson(h));
		});
		s.route("GET", "/api/TaskReminders/(\\d+)", true, r -> {
			synchronized (this) {
				Reminder h = reminders.get(Long.parseLong(r.match.group(1)));
				return h == null ? ApiServer.fail("The reminder does not exist") : ApiServer.ok("ReturnData", reminderJson(h));
			}
		});
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
	}

	/** "yyyy-M-d[ H:mm]" as the server's "yyyy-MM-ddTHH:mm:ss". */
	static String time(String text) {
		String[] p = text.trim().split("[-T :]+");
		if (p.length < 3) {
			return text;
		}
		int[] v = new int[6];
		for (int i = 0; i < Math.min(6, p.length); i++) {
			v[i] = Integer.parseInt(p[i].replaceAll("\\..*", ""));
		}
		return String.format("%04d-%02d-%02dT%02d:%02d:%02d", v[0], v[1], v[2], v[3], v[4], v[5]);
	}

	static Map<String, Object> person(Store.User u) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("UserId", u.id);
		m.put("UserName", u.userName);
		m.put("Name", u.name);
		return m;
	}

	private boolean isNew(Event e, Store.User u) {
		return e.involves(u) && e.creator != u && !e.readBy.contains(u.id) && e.status != 4;
	}

	synchronized Map<String, Object> eventJson(Event e, Store.User u) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("Id", e.id);
		m.put("Title", e.content);
		m.put("Name", e.content);
		m.put("EventContent", e.content);
		m.put("Address", e.address);
		m.put("StartTime", e.start);
		m.put("EndTime", e.end);
		m.put("EstimatedEndTime", e.end);
		m.put("Status", e.status);
		m.put("IsCompleted", e.status == 2);
		m.put("AlertType", e.alertType);
		m.put("RepeatType", e.repeatType);
		m.put("ParentId", e.parentId);
		m.put("CreatedBy", e.creator.id);
		m.put("CreatedByName", e.creator.name);
		m.put("CreateTime", e.createTime);
		m.put("Creator", person(e.creator));
		m.put("Principal", e.principal == null ? null : person(e.principal));
		m.put("TaskPrincipals", e.principal == null ? List.of() : List.of(person(e.principal)));
		List<Object> members = new ArrayList<>();
		for (Store.User x : e.members) {
			members.add(person(x));
		}
		m.put("Members", members);
		m.put("IsCreated", e.creator == u);
		m.put("IsPrincipal", e.principal == u);
		m.put("IsMember", e.members.contains(u));
		m.put("IsNew", isNew(e, u));
		m.put("HasAttachment", !e.attachments.isEmpty());
		m.put("Attachments", e.attachments);
		m.put("Tips", e.tips);
		m.put("Evaluations", e.evaluations);
		m.put("Folder", e.folderId == -1 ? null : Map.of("Id", e.folderId, "Name", s.folders.name(e.folderId)));
		List<Object> children = new ArrayList<>();
		for (Event c : events.values()) {
			if (c.parentId == e.id && c.status != 4) {
				children.add(eventJson(c, u));
			}
		}
		m.put("HasChildTask", !children.isEmpty());
		m.put("ChildTasks", children);
		return m;
	}

	private Map<String, Object> queryJson(Event e) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("Id", e.id);
		m.put("EventName", e.content);
		m.put("EventTime", e.start);
		m.put("StartTime", e.start);
		m.put("EndTime", e.end);
		m.put("EventContent", e.content);
		m.put("CreatedBy", e.creator.id);
		m.put("CreatedByUser", e.creator.name);
		m.put("CreateTime", e.createTime);
		List<Object> related = new ArrayList<>();
		Set<Store.User> people = new LinkedHashSet<>();
		people.add(e.creator);
		if (e.principal != null) {
			people.add(e.principal);
		}
		people.addAll(e.members);
		for (Store.User u : people) {
			Map<String, Object> p = person(u);
			p.put("OperateTime", e.createTime);
			related.add(p);
		}
		m.put("EventRelationUsers", related);
		return m;
	}

	synchronized Map<String, Object> reminderJson(Reminder h) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("Id", h.id);
		m.put("TaskId", h.taskId);
		m.put("Contents", h.contents);
		m.put("RemindTime", h.remindTime);
		m.put("CreateBy", h.creator.id);
		m.put("CreateTime", h.createTime);
		m.put("CreateByName", h.creator.name);
		m.put("TaskReminderReceivers", List.of(person(h.creator)));
		return m;
	}

	private Object addOrEdit(Req r) {
		JsonObject o = r.json();
		String content = o.has("EventContent") ? o.get("EventContent").getAsString().trim() : "";
		Store.User principal = s.store.userById(o.has("PrincipalId") ? o.get("PrincipalId").getAsString() : null);
		if (content.isEmpty()) {
			return ApiServer.fail("The content is required");
		}
		if (principal == null) {
			return ApiServer.fail("The principal is unknown");
		}
		String start = o.has("StartTime") ? time(o.get("StartTime").getAsString()) : now();
		String end = o.has("EndTime") ? time(o.get("EndTime").getAsString()) : start;
		if (end.compareTo(start) < 0) {
			return ApiServer.fail("The end time is before the start time");
		}
		synchronized (this) {
			int id = o.has("Id") ? o.get("Id").getAsInt() : -1;
			Event e = events.get(id);
			if (id != -1 && (e == null || !e.involves(r.user))) {
				return ApiServer.fail("The event does not exist");
			}
			if (e == null) {
				e = new Event();
				e.id = s.store.ids.incrementAndGet();
				e.creator = r.user;
				e.createTime = now();
				events.put(e.id, e);
			}
			e.content = content;
			e.principal = principal;
			e.start = start;
			e.end = end;
			e.address = o.has("Address") ? o.get("Address").getAsString() : "";
			e.alertType = o.has("AlertType") ? o.get("AlertType").getAsInt() : 1;
			e.repeatType = o.has("RepeatType") ? o.get("RepeatType").getAsInt() : 1;
			e.type = o.has("Type") ? o.get("Type").getAsInt() : e.type;
			e.parentId = o.has("ParentId") ? o.get("ParentId").getAsInt() : e.parentId;
			e.members.clear();
			for (JsonElement m : o.has("MemberIds") ? o.getAsJsonArray("MemberIds") : new JsonArray()) {
				Store.User u = s.store.userById(m.getAsString());
				if (u != null && !e.members.contains(u)) {
					e.members.add(u);
				}
			}
			e.attachments.clear();
			for (JsonElement a : o.has("Attachments") ? o.getAsJsonArray("Attachments") : new JsonArray()) {
				JsonObject x = a.getAsJsonObject();
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("Id", s.store.ids.incrementAndGet());
				m.put("FilePath", x.has("FilePath") ? x.get("FilePath").getAsString() : "");
				m.put("Title", x.has("Title") ? x.get("Title").getAsString() : "");
				m.put("Size", x.has("Size") ? x.get("Size").getAsLong() : 0);
				m.put("Type", x.has("Type") ? x.get("Type").getAsInt() : 3);
				m.put("CreateTime", now());
				e.attachments.add(m);
			}
			e.readBy.clear();
			e.readBy.add(r.user.id);
			return ApiServer.envelope(200, id == -1 ? "The task is created" : "The task is saved", "Obj", eventJson(e, r.user));
		}
	}

	private synchronized List<Event> mine(Store.User u) {
		List<Event> out = new ArrayList<>();
		for (Event e : events.values()) {
			if (e.involves(u) && e.status != 4) {
				out.add(0, e);
			}
		}
		return out;
	}

	private Object list(Req r) {
		String keyword = r.param("keyword") == null ? "" : r.param("keyword").trim();
		List<Map<String, Object>> out = new ArrayList<>();
		int unread = 0;
		for (Event e : mine(r.user)) {
			unread += isNew(e, r.user) ? 1 : 0;
			if (e.type == 1 && e.content.contains(keyword)) {
				out.add(eventJson(e, r.user));
			}
		}
		int size = r.intParam("pageSize", Integer.MAX_VALUE);
		int from = Math.min(out.size(), (r.intParam("page", 1) - 1) * Math.max(size, 0));
		Map<String, Object> m = ApiServer.ok("ObjList", out.subList(from, (int) Math.min(out.size(), (long) from + size)));
		m.put("UnreadCount", unread);
		return m;
	}

	private Object calendar(Req r) {
		String from = time(r.param("StartTime"));
		String to = time(r.param("EndTime")).substring(0, 10) + "T23:59:59";
		List<Map<String, Object>> out = new ArrayList<>();
		for (Event e : mine(r.user)) {
			if (e.start.compareTo(to) <= 0 && e.end.compareTo(from) >= 0) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("Id", e.id);
				m.put("Name", e.content);
				m.put("Type", e.type);
				m.put("Time", e.start);
				m.put("EndTime", e.end);
				m.put("Status", String.valueOf(e.status));
				m.put("Owner", e.principal == null ? "" : e.principal.name);
				m.put("Requester", e.creator.name);
				m.put("HasAttachment", !e.attachments.isEmpty());
				m.put("Event", e.type == 1 ? eventJson(e, r.user) : null);
				out.add(m);
			}
		}
		synchronized (s.approvals) {
			for (ApprovalApi.Approval a : s.approvals.approvals) {
				boolean latest = !a.deleted;
				for (ApprovalApi.Approval v : s.approvals.approvals) {
					latest &= v.chain != a.chain || v.deleted || v.version <= a.version;
				}
				if (latest && (a.creator == r.user || a.approvers.contains(r.user))
						&& a.createdTime.compareTo(from) >= 0 && a.createdTime.compareTo(to) <= 0) {
					Map<String, Object> m = new LinkedHashMap<>();
					m.put("Id", a.id);
					m.put("Title", a.title);
					m.put("Version", a.version);
					m.put("approvalStatus", a.status);
					m.put("CreatedTime", a.createdTime);
					m.put("CreateByName", a.creator.name);
					m.put("HasAttachment", !a.attachments.isEmpty());
					m.put("IsNew", !a.readBy.contains(r.user.id));
					Map<String, Object> row = new LinkedHashMap<>();
					row.put("Id", a.id);
					row.put("Name", a.title);
					row.put("Type", 2);
					row.put("Time", a.createdTime);
					row.put("EndTime", a.createdTime);
					row.put("Approval", m);
					out.add(row);
				}
			}
		}
		synchronized (this) {
			for (Reminder h : reminders.values()) {
				if (h.creator == r.user && h.remindTime.compareTo(from) >= 0 && h.remindTime.compareTo(to) <= 0) {
					Map<String, Object> m = new LinkedHashMap<>();
					m.put("Id", h.id);
					m.put("Name", h.contents);
					m.put("Type", 3);
					m.put("Time", h.remindTime);
					m.put("EndTime", null);
					m.put("Owner", h.creator.name);
					out.add(m);
				}
			}
		}
		return ApiServer.ok("ObjList", out);
	}

	/** Sets the status (0: only prints) of an event the principal or creator acts on. */
	private Object act(Req r, int status, String message) {
		int id = r.intParam("id", r.intParam("eventId", -1));
		synchronized (this) {
			Event e = events.get(id);
			if (e == null || e.status == 4) {
				return ApiServer.fail("The task does not exist");
			}
			if (e.principal != r.user && e.creator != r.user) {
				return ApiServer.fail("Only the creator or the principal may do this");
			}
			if ((status == 2 || status == 3) && e.status != 1) {
				return ApiServer.fail("The task is no longer in progress");
			}
			if (status == 0) {
				e.prints++;
			} else if (status == 4) {
				events.remove(id);
			} else {
				e.status = status;
			}
			return ApiServer.envelope(200, message, null, null);
		}
	}

	/** Adds a tip or an evaluation to an event. */
	private Object note(Req r, String key, String message) {
		String text = r.param(key) == null ? "" : r.param(key).trim();
		synchronized (this) {
			Event e = events.get(r.intParam("EventId", -1));
			if (e == null || !e.involves(r.user)) {
				return ApiServer.fail("The task does not exist");
			}
			boolean tip = "Tip".equals(key);
			if (tip && text.isEmpty()) {
				return ApiServer.fail("The tip is empty");
			}
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("Id", s.store.ids.incrementAndGet());
			m.put(key, text);
			if (!tip) {
				m.put("Star", r.intParam("Star", -1));
			}
			m.put("Creator", person(r.user));
			m.put("CreateTime", now());
			(tip ? e.tips : e.evaluations).add(m);
			return ApiServer.envelope(200, message, null, null);
		}
	}

	private Object move(Req r) {
		long folderId = r.intParam("folderId", -1);
		synchronized (this) {
			if (!"-1".equals(r.param("folderId")) && s.folders.get(r.user, r.param("folderId"), 2) == null) {
				return ApiServer.fail("The folder does not exist");
			}
			String ids = r.param("eventIds") == null ? "" : r.param("eventIds");
			int moved = 0;
			for (String id : ids.split("[;,]")) {
				Event e = id.trim().isEmpty() ? null : events.get(Integer.parseInt(id.trim()));
				if (e != null && e.involves(r.user)) {
					e.folderId = folderId;
					moved++;
				}
			}
			return moved == 0 ? ApiServer.fail("No task to move") : ApiServer.envelope(200, "Moved", null, null);
		}
	}

	/** The user's tasks (type-1 events) filed in this folder (-1: in none). */
	synchronized List<Map<String, Object>> inFolder(Store.User u, long folderId) {
		List<Map<String, Object>> in = new ArrayList<>();
		for (Event e : mine(u)) {
			if (e.type == 1 && e.folderId == folderId) {
				in.add(eventJson(e, u));
			}
		}
		return in;
	}

	/** Takes the events out of a deleted folder. */
	synchronized void unfile(long folderId) {
		for (Event e : events.values()) {
			e.folderId = e.folderId == folderId ? -1 : e.folderId;
		}
	}

	synchronized Reminder reminder(long id) {
		return reminders.get(id);
	}

	synchronized List<Reminder> remindersOf(int taskId) {
		List<Reminder> out = new ArrayList<>();
		for (Reminder h : reminders.values()) {
			if (h.taskId == taskId) {
				out.add(h);
			}
		}
		return out;
	}

	/** Removes the user's own reminder with this id; false when there is none. */
	synchronized boolean removeReminder(Store.User u, long id) {
		Reminder h = reminders.get(id);
		return h != null && h.creator == u && reminders.remove(id) != null;
	}
}
