/*
 * File endpoints of the API server stand-in (see ApiServer): uploads and the stored files.
 */
package apiserver;

import apiserver.ApiServer.Reply;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Serves uploads and per-user cloud file records from memory. A multipart POST is split at its
 * boundary into StoredFile parts. Each part is keyed under a /files/ path built from a per-run
 * prefix and the shared id counter, and is returned with an absolute URL on FILE_HOST. A GET of
 * that path returns the bytes, and a path with _m or _s before the extension returns the image
 * scaled to a quarter or an eighth. A cloud file is saved only when its AttachPath names a stored
 * upload under FILE_HOST. The listing walks the cloud files newest first, filters them by owner
 * and by type group (1 images, 2 types 2 to 5, 10 the rest, 0 all), then pages them.
 */
final class FileApi {

	/** A stored upload. */
	static class StoredFile {
		String name;
		String path;
		String contentType;
		byte[] data;
	}

	/** A file saved in a user's cloud files. */
	static class CloudFile {
		int id;
		String owner;
		String attachPath;
		String title;
		int fileType;
		int size;
	}

	/** Host of the absolute URLs given to stored files; the app sends them to its server. */
	static final String FILE_HOST = "http://api.office.example";
	private static final Pattern THUMBNAIL = Pattern.compile("(.*)_([ms])(\\.[A-Za-z0-9]+)$");

	final Map<String, StoredFile> files = new LinkedHashMap<>();
	final List<CloudFile> cloudFiles = new ArrayList<>();
	/** Keeps stored paths apart between server runs in one process (the app caches images by URL). */
	private final String run = Long.toString(System.nanoTime(), 36);

	FileApi(ApiServer s) {
		s.route("POST", "/api/FileUpload", true, r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (StoredFile f : parseMultipart(r.headers.getOrDefault("content-type", ""), r.body)) {
				synchronized (files) {
					f.path = "/files/" + run + s.store.ids.incrementAndGet() + "/" + f.name;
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
			String path = ApiServer.decode(r.path);
			StoredFile f;
			synchronized (files) {
				f = files.get(path);
			}
			Matcher m = THUMBNAIL.matcher(path);
			if (f == null && m.matches()) {
				synchronized (files) {
					f = files.get(m.group(1) + m.group(3));
				}
				byte[] small = f == null ? null : thumbnail(f.data, m.group(2).equals("m") ? 4 : 8, m.group(3));
				return small == null ? Reply.json(404, Map.of("Message", "Not found")) : new Reply(200, f.contentType, small);
			}
			return f == null ? Reply.json(404, Map.of("Message", "Not found")) : new Reply(200, f.contentType, f.data);
		});
		s.route("GET", "/api/CloudFiles/queryCloudFiles", true, r -> {
			int type = r.intParam("FileType", 0);
			int size = Math.max(1, r.intParam("pageSize", 20));
			int page = Math.max(1, r.intParam("pageNumber", 1));
			List<Map<String, Object>> out = new ArrayList<>();
			synchronized (cloudFiles) {
				List<CloudFile> mine = new ArrayList<>();
				for (int i = cloudFiles.size() - 1; i >= 0; i--) {
					CloudFile c = cloudFiles.get(i);
					boolean other = c.fileType < 1 || c.fileType > 5;
					if (c.owner.equals(r.user.id) && (type == 0 || type == 1 && c.fileType == 1
							|| type == 2 && c.fileType >= 2 && c.fileType <= 5 || type == 10 && other)) {
						mine.add(c);
					}
				}
				for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
					out.add(cloudJson(mine.get(i)));
				}
			}
			return ApiServer.envelope(200, out.isEmpty() ? "No more files" : "", "ObjList", out);
		});
		s.route("POST", "/api/CloudFiles/saveCloudFile", true, r -> {
			CloudFile c = new CloudFile();
			c.attachPath = r.param("AttachPath");
			c.title = r.param("Title");
			c.fileType = r.intParam("FileType", 10);
			c.size = r.intParam("Size", 0);
			boolean stored;
			synchronized (files) {
				stored = c.attachPath != null && c.attachPath.startsWith(FILE_HOST)
						&& files.containsKey(c.attachPath.substring(FILE_HOST.length()));
			}
			if (!stored || c.title == null || c.title.isEmpty()) {
				return ApiServer.fail("The file was not uploaded");
			}
			c.owner = r.user.id;
			synchronized (cloudFiles) {
				c.id = s.store.ids.incrementAndGet();
				cloudFiles.add(c);
			}
			return ApiServer.envelope(200, "Saved", "Obj", cloudJson(c));
		});
		s.route("DELETE", "/api/CloudFiles/([0-9;]+)", true, r -> {
			int deleted = 0;
			synchronized (cloudFiles) {
				for (String id : r.match.group(1).split(";")) {
					if (!id.isEmpty() && cloudFiles.removeIf(c -> c.owner.equals(r.user.id)
							&& String.valueOf(c.id).equals(id))) {
						deleted++;
					}
				}
			}
			return deleted == 0 ? ApiServer.fail("No such file") : ApiServer.envelope(200, deleted + " file(s) deleted", null, null);
		});
	}

	/** The size of the upload stored at this address; 0 when there is none. */
	int size(String path) {
		synchronized (files) {
			StoredFile f = path.startsWith(FILE_HOST) ? files.get(path.substring(FILE_HOST.length())) : null;
			return f == null ? 0 : f.data.length;
		}
	}

	static Map<String, Object> cloudJson(CloudFile c) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("Id", c.id);
		m.put("AttachPath", c.attachPath);
		Matcher ext = Pattern.compile("(.*)(\\.[A-Za-z0-9]+)$").matcher(c.attachPath);
		boolean image = c.fileType == 1 && ext.matches();
		m.put("mAttachPath", image ? ext.group(1) + "_m" + ext.group(2) : "");
		m.put("sAttachPath", image ? ext.group(1) + "_s" + ext.group(2) : "");
		m.put("Title", c.title);
		m.put("FileType", c.fileType);
		m.put("Size", c.size);
		m.put("SizeText", c.size < 1024 ? c.size + " B" : String.format("%.1f KB", c.size / 1024.0));
		return m;
	}

	/** The image scaled down by factor, or null when the data is not an image. */
	static byte[] thumbnail(byte[] data, int factor, String ext) throws java.io.IOException {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
		if (image == null) {
			return null;
		}
		int w = Math.max(1, image.getWidth() / factor);
		int h = Math.max(1, image.getHeight() / factor);
		BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		small.getGraphics().drawImage(image.getScaledInstance(w, h, java.awt.Image.SCALE_SMOOTH), 0, 0, null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(small, ext.substring(1).toLowerCase().replace("jpg", "jpeg"), out);
		return out.toByteArray();
	}

	/** The app's attachment types: 1 image, 2 word, 3 excel, 4 text, 5 pdf, 10 other. */
	static int fileType(String name) {
		String n = name.toLowerCase();
		String[] types = {"(jpg|jpeg|png|gif|bmp)", "(doc|docx)", "(xls|xlsx)", "txt", "pdf"};
		for (int i = 0; i < types.length; i++) {
			if (n.matches(".*\\." + types[i] + "$")) {
				return i + 1;
			}
		}
		return 10;
	}

	static Map<String, Object> fileJson(StoredFile f) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("Name", f.name);
		m.put("Path", FILE_HOST + f.path);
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
