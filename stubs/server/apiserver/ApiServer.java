/*
 * Stand-in for the app's REST server, written for this project (the real server can't be had here).
 * Plain JDK HTTP server on 127.0.0.1 with its data in memory; each endpoint that the app calls does
 * the real work on the stored data. Start: ApiServer.main([port]); tests use start(0).
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

	/** One request, parsed. */
	public static class Req {
		public String method;
		public String path;
		public Matcher match;
		public Map<String, String> query = new LinkedHashMap<>();
		public Map<String, String> form = new LinkedHashMap<>();
		public Map<String, String> headers = new LinkedHashMap<>();
		public byte[] body;
		public Store.User user;

		public String text() {
			return new String(body, StandardCharsets.UTF_8);
		}

		public JsonObject json() {
			JsonElement e = JsonParser.parseString(text());
			return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
		}

		public JsonElement jsonAny() {
			return JsonParser.parseString(text());
		}

		/** A value from the query, then the form, then a JSON body. */
		public String param(String name) {
			for (Map<String, String> m : List.of(query, form)) {
				for (Map.Entry<String, String> e : m.entrySet()) {
					if (e.getKey().equalsIgnoreCase(name)) {
						return e.getValue();
					}
				}
			}
			if (body.length > 0 && text().trim().startsWith("{")) {
				JsonObject o = json();
				for (String k : o.keySet()) {
					if (k.equalsIgnoreCase(name) && !o.get(k).isJsonNull()) {
						return o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : o.get(k).toString();
					}
				}
			}
			return null;
		}

		public int intParam(String name, int def) {
			String v = param(name);
			try {
				return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	/** A reply with its own status and content type. */
	public static class Reply {
		final int status;
		final String type;
		final byte[] body;

		public Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		public static Reply json(int status, Object o) {
			return new Reply(status, "application/json; charset=utf-8",
					GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
		}
	}

	public interface Handler {
		Object handle(Req r) throws Exception;
	}

	private static class Route {
		String method;
		Pattern pattern;
		boolean auth;
		Handler handler;
	}

	public static final Gson GSON = new GsonBuilder().serializeNulls().create();

	public final Store store = new Store();
	private final List<Route> routes = new ArrayList<>();
	private HttpServer server;
	final FileApi files;
	final EventApi events;
	final TaskApi tasks;
	final ApprovalApi approvals;
	final FolderApi folders;
	final ContactApi contacts;

	public ApiServer() {
		AccountApi.register(this);
		files = new FileApi(this);
		events = new EventApi(this);
		tasks = new TaskApi(this);
		approvals = new ApprovalApi(this);
		folders = new FolderApi(this);
		contacts = new ContactApi(this);
	}

	/** Adds an endpoint; the path is a regular expression matched without case against the path. */
	public void route(String method, String path, boolean auth, Handler handler) {
		Route r = new Route();
		r.method = method;
		r.pattern = Pattern.compile(path, Pattern.CASE_INSENSITIVE);
		r.auth = auth;
		r.handler = handler;
		routes.add(r);
	}

	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::serve);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private void serve(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			reply = dispatch(ex);
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.json(500, Map.of("Message", String.valueOf(e)));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(reply.body);
		}
	}

	private Reply dispatch(HttpExchange ex) throws Exception {
		Req r = new Req();
		r.method = ex.getRequestMethod().toUpperCase();
		r.path = ex.getRequestURI().getRawPath();
		parsePairs(ex.getRequestURI().getRawQuery(), r.query);
		for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
			r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
		}
		r.body = readAll(ex.getRequestBody());
		String type = r.headers.getOrDefault("content-type", "");
		if (type.startsWith("application/x-www-form-urlencoded")) {
			parsePairs(r.text(), r.form);
		}
		for (Route route : routes) {
			Matcher m = route.pattern.matcher(r.path);
			if (!route.method.equals(r.method) || !m.matches()) {
				continue;
			}
			r.match = m;
			r.user = store.userByToken(bearer(r));
			if (route.auth && r.user == null) {
				return Reply.json(401, Map.of("Message", "Authorization has been denied for this request."));
			}
			Object out = route.handler.handle(r);
			return out instanceof Reply ? (Reply) out : Reply.json(200, out);
		}
		return Reply.json(404, Map.of("Message", "No HTTP resource was found that matches " + r.path));
	}

	private static String bearer(Req r) {
		String h = r.headers.get("authorization");
		return h != null && h.startsWith("Bearer ") ? h.substring(7).trim() : null;
	}

	static void parsePairs(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			into.put(decode(k), decode(v));
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	/** The usual envelope: {"Code":..,"Message":..} plus the given key and value. */
	public static Map<String, Object> envelope(int code, String message, String key, Object value) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("Code", code);
		m.put("Message", message);
		if (key != null) {
			m.put(key, value);
		}
		return m;
	}

	public static Map<String, Object> ok(String key, Object value) {
		return envelope(200, "Success", key, value);
	}

	public static Map<String, Object> fail(String message) {
		Map<String, Object> m = envelope(400, message, null, null);
		m.put("ErrorMsg", message);
		m.put("ErrorMessage", message);
		return m;
	}

	public static void main(String[] args) throws Exception {
		ApiServer s = new ApiServer();
		int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		Store.User u = s.store.seedUser;
		System.out.println("API server stand-in on http://127.0.0.1:" + port);
		System.out.println("Seeded organisation \"" + u.groupName + "\", user " + u.userName + " / " + u.password);
	}
}
