/*
 * Folder endpoints of the API server stand-in (see ApiServer): the one folder store of all areas.
 * Type 2 folders hold events (EventApi) and /api/Tasks tasks (TaskApi), type 1 folders approvals
 * (ApprovalApi); each area keeps which of its items is filed where and moves them itself.
 */
package apiserver;

import apiserver.ApiServer.Req;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps every user's folders in one id-keyed map, locked on this object, and serves create,
 * rename, list and delete. A listing starts with a made-up "Unfiled" entry and fills each folder
 * from the events, tasks and approvals areas outside this lock. A delete removes the named folders
 * only if every non-empty id is one of the user's folders, then asks each area to unfile its
 * items.
 */
final class FolderApi {

	/** A folder of one user; parentId as the caller sent it (0: top level). */
	static class Folder {
		long id;
		String name;
		int type;
		long parentId;
		Store.User owner;
		String createTime;
	}

	private final Map<Long, Folder> folders = new LinkedHashMap<>();
	private final ApiServer s;

	FolderApi(ApiServer s) {
		this.s = s;
		s.route("GET", "/api/GetFoldersWithContents", true, r -> ApiServer.ok("ObjList", tree(r.user, r.intParam("typeId", 2))));
		// EventNewFolderActivity and ApprovalNewFolderActivity send {Name, Type}, CreateDirActivity
		// {Name, ParentId, FolderType}.
		s.route("POST", "/api/(Folders|GetFoldersWithContents)", true, this::create);
		s.route("POST", "/api/EditFolderName", true, r -> {
			String name = r.param("name");
			synchronized (this) {
				Folder f = get(r.user, r.param("id"), 0);
				if (f == null || name == null || name.trim().isEmpty()) {
					return ApiServer.fail(f == null ? "The folder does not exist" : "The folder name is required");
				}
				f.name = name.trim();
			}
			return ApiServer.envelope(200, "The folder is renamed", null, null);
		});
		// One id, or several joined by ";" (the approval file tree).
		s.route("DELETE", "/api/(Folders|GetFoldersWithContents)/+([^/]+)", true, r -> {
			List<Folder> gone = new ArrayList<>();
			synchronized (this) {
				for (String id : ApiServer.decode(r.match.group(2)).split(";")) {
					Folder f = get(r.user, id, 0);
					if (f == null && !id.isEmpty()) {
						return ApiServer.fail("The folder does not exist");
					}
					if (f != null) {
						gone.add(f);
					}
				}
				for (Folder f : gone) {
					folders.remove(f.id);
				}
			}
			for (Folder f : gone) {
				s.events.unfile(f.id);
				s.tasks.unfile(f.id);
				s.approvals.unfile(f.id);
			}
			return ApiServer.envelope(200, "The folder is deleted", null, null);
		});
	}

	/** The user's folder with this id (of this type, or of any when type is 0); null when none. */
	synchronized Folder get(Store.User u, String id, int type) {
		for (Folder f : folders.values()) {
			if (f.owner == u && String.valueOf(f.id).equals(id) && (type == 0 || f.type == type)) {
				return f;
			}
		}
		return null;
	}

	synchronized String name(long id) {
		Folder f = folders.get(id);
		return f == null ? "" : f.name;
	}

	private Object create(Req r) {
		String name = r.param("Name");
		if (name == null || name.trim().isEmpty()) {
			return ApiServer.fail("The folder name is required");
		}
		Folder f = new Folder();
		f.id = s.store.ids.incrementAndGet();
		f.name = name.trim();
		f.type = r.param("Type") != null ? r.intParam("Type", 2) : r.intParam("FolderType", 2);
		f.parentId = Math.max(0, r.intParam("ParentId", 0));
		f.owner = r.user;
		f.createTime = EventApi.now();
		synchronized (this) {
			folders.put(f.id, f);
		}
		Map<String, Object> m = ApiServer.ok("Obj", json(f, r.user));
		m.put("ReturnData", m.get("Obj"));
		return m;
	}

	/** The user's folders of a type, after the entry of the unfiled items (Id -1, or 0 for approvals). */
	private List<Map<String, Object>> tree(Store.User u, int type) {
		Folder unfiled = new Folder();
		unfiled.id = type == 1 ? 0 : -1;
		unfiled.name = "Unfiled";
		unfiled.type = type;
		unfiled.parentId = -1;
		unfiled.owner = u;
		unfiled.createTime = "";
		List<Folder> list = new ArrayList<>(List.of(unfiled));
		synchronized (this) {
			for (Folder f : folders.values()) {
				if (f.owner == u && f.type == type) {
					list.add(f);
				}
			}
		}
		List<Map<String, Object>> out = new ArrayList<>();
		for (Folder f : list) {
			out.add(json(f, u));
		}
		return out;
	}

	/** A folder with its contents; called without this object's lock (the areas take theirs). */
	private Map<String, Object> json(Folder f, Store.User u) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("Id", f.id);
		m.put("Name", f.name);
		m.put("CreatedBy", f.owner.id);
		m.put("CreateTime", f.createTime);
		m.put("ParentId", f.parentId);
		m.put("FolderType", f.type);
		List<Map<String, Object>> in = new ArrayList<>();
		if (f.type != 1) {
			in.addAll(s.events.inFolder(u, f.id));
			in.addAll(s.tasks.inFolder(u, f.id));
		}
		m.put("Events", in);
		m.put("Approvals", f.type == 1 ? s.approvals.inFolder(u, f.id) : new ArrayList<>());
		m.put("CreatedByUser", Map.of("Name", f.owner.name, "UserId", f.owner.id));
		return m;
	}
}
