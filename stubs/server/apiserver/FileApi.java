/*
 * File endpoints of the API server stand-in (see ApiServer): uploads and the stored files.
 */
package apiserver;

import apiserver.ApiServer.Reply;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FileApi {

	/** A stored upload. */
	static class StoredFile {
		String name;
		String path;
		String contentType;
		byte[] data;
	}

	final Map<String, StoredFile> files = new LinkedHashMap<>();

	FileApi(ApiServer s) {
		s.route("POST", "/api/FileUpload", true, r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (StoredFile f : parseMultipart(r.headers.getOrDefault("content-type", ""), r.body)) {
				synchronized (files) {
					f.path = "/files/" + s.store.ids.incrementAndGet() + "/" + f.name;
					files.put(f.path, f);
				}
				out.add(fileJson(f));
			}
			if (out.isEmpty()) {
				return ApiServer.fail("No file");
			}
			Map<String, Object> m = ApiServer.ok("ObjList", out);
			m.put("ReturnData", out);
			return m;
		});
		s.route("GET", "/files/.*", false, r -> {
			StoredFile f;
			synchronized (files) {
				f = files.get(ApiServer.decode(r.path));
			}
			return f == null ? Reply.json(404, Map.of("Message", "Not found")) : new Reply(200, f.contentType, f.data);
		});
	}

	static int fileType(String name) {
		String n = name.toLowerCase();
		if (n.matches(".*\\.(jpg|jpeg|png|gif|bmp)$")) {
			return 1;
		}
		return n.matches(".*\\.(doc|docx|xls|xlsx|ppt|pptx|pdf|txt)$") ? 2 : 3;
	}

	static Map<String, Object> fileJson(StoredFile f) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("Name", f.name);
		m.put("Path", f.path);
		m.put("Size", f.data.length);
		m.put("FileType", fileType(f.name));
		m.put("message", "");
		return m;
	}

	/** The file parts of a multipart/form-data body. */
	static List<StoredFile> parseMultipart(String contentType, byte[] body) {
		List<StoredFile> out = new ArrayList<>();
		int b = contentType.indexOf("boundary=");
		if (b < 0) {
			return out;
		}
		byte[] delimiter = ("--" + contentType.substring(b + 9).replace("\"", "").trim())
				.getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int headStart = pos + delimiter.length + 2;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
			int next = indexOf(body, delimiter, headStart);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
			int fn = head.indexOf("filename=\"");
			if (fn >= 0) {
				StoredFile f = new StoredFile();
				f.name = head.substring(fn + 10, head.indexOf('"', fn + 10));
				int ct = head.toLowerCase().indexOf("content-type:");
				f.contentType = ct < 0 ? "application/octet-stream" : head.substring(ct + 13).split("\r\n")[0].trim();
				int dataEnd = next - 2;
				f.data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
				out.add(f);
			}
			pos = next;
		}
		return out;
	}

	private static int indexOf(byte[] a, byte[] p, int from) {
		outer:
		for (int i = Math.max(0, from); i <= a.length - p.length; i++) {
			for (int j = 0; j < p.length; j++) {
				if (a[i + j] != p[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
