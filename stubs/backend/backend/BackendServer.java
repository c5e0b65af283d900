// Stands in for the app's backend (api.autoservice.example) and Baidu's web services (api.map.baidu.com):
// an in-process HTTP server that the app's HttpURLConnections reach through the http.proxyHost/http.proxyPort
// properties, answering from the seed data (seed.json) and the writes it received.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {
	static final String APP_HOST = "api.autoservice.example";
	static final String BAIDU_HOST = "api.map.baidu.com";
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

	private static HttpServer server;
	static JSONObject db;
	static final Map<String, String> tokens = new HashMap<String, String>();
	private static final Map<String, List<JSONObject>> log = new HashMap<String, List<JSONObject>>();
	private static int versionCode = 1;
	private static byte[] png;

	/** A wrong request: answered with status 0 and this message. */
	static class Fail extends RuntimeException {
		Fail(String msg) {
			super(msg);
		}
	}

	public static synchronized int start() {
		if (server == null) {
			try {
				reset();
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
				server.createContext("/", BackendServer::handle);
				server.start();
			} catch (Exception e) {
				throw new IllegalStateException("后台替身启动失败", e);
			}
		}
		int port = server.getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.clearProperty("http.nonProxyHosts");
		return port;
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Reloads the seed data and forgets tokens, the request log and the version set by a test. */
	public static synchronized void reset() {
		try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
			db = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			for (String k : new String[] { "users", "admins" }) {
				JSONArray a = db.getJSONArray(k);
				for (int i = 0; i < a.length(); i++)
					a.getJSONObject(i).put("md5", md5(a.getJSONObject(i).getString("pwd")));
			}
		} catch (Exception e) {
			throw new IllegalStateException("种子数据读取失败", e);
		}
		tokens.clear();
		log.clear();
		versionCode = 1;
	}

	/** Requests received on an endpoint, e.g. "Feedback", "admin/Login", "shopping/AddOrdering", "/place/v2/search",
	 * or on a picture's path, e.g. "/img/store1.png". */
	public static synchronized List<JSONObject> log(String endpoint) {
		List<JSONObject> l = log.get(endpoint);
		return l == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(l);
	}

	/** The version code that AppVersion offers (the app's own is 1). */
	public static synchronized void setVersionCode(int code) {
		versionCode = code;
	}

	private static void handle(HttpExchange ex) {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost();
			if (host == null)
				host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
			String path = uri.getRawPath();
			Map<String, String> p = parse(uri.getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (type.startsWith("application/x-www-form-urlencoded"))
				p.putAll(parse(new String(body, StandardCharsets.UTF_8)));
			else if (type.startsWith("multipart/form-data"))
				multipart(body, type.substring(type.indexOf("boundary=") + 9), p);
			String out;
			byte[] bytes = null;
			String mime = "application/json;charset=utf-8";
			if (path.endsWith(".png") || path.endsWith(".jpg") || path.startsWith("/img/")) {
				// Every .png or .jpg path, and every path under /img/, gets the same generated
				// 48×48 blue-and-white checkerboard PNG, unlike a real picture host, which returns
				// the stored picture for each path.
				bytes = png();
				mime = "image/png";
				synchronized (BackendServer.class) {
					log.computeIfAbsent(path, k -> new ArrayList<JSONObject>()).add(new JSONObject(p));
				}
			} else if (path.endsWith(".apk")) {
				// Any .apk path gets a zip archive holding only version.txt with the offered
				// version code. A real Android package also carries the app's manifest and
				// compiled code, so this archive cannot be installed as an app.
				bytes = apk();
				mime = "application/vnd.android.package-archive";
			}
			if (bytes == null) {
				synchronized (BackendServer.class) {
					out = answer(host, path, p).toString();
				}
				bytes = out.getBytes(StandardCharsets.UTF_8);
			}
			ex.getResponseHeaders().set("Content-Type", mime);
			ex.sendResponseHeaders(200, bytes.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(bytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private static JSONObject answer(String host, String path, Map<String, String> p) throws Exception {
		String key = path.replaceFirst("^/ws/v[23]00/", "");
		List<JSONObject> l = log.get(key);
		if (l == null)
			log.put(key, l = new ArrayList<JSONObject>());
		l.add(new JSONObject(p));
		try {
			if (BAIDU_HOST.equals(host))
				return Baidu.answer(path, p);
			if (!APP_HOST.equals(host) || key.equals(path))
				throw new Fail("未知接口");
			if (key.endsWith(".html"))
				return ok().put("page", key);
			JSONObject r = path.startsWith("/ws/v200/") ? Shop.answer(key, p) : AppApi.answer(key, p);
			if (r == null)
				throw new Fail("未知接口");
			return r.has("status") ? r : r.put("status", 1);
		} catch (Fail f) {
			boolean baidu = BAIDU_HOST.equals(host);
			return new JSONObject().put("status", baidu ? 1 : 0).put(baidu ? "message" : "msg", f.getMessage());
		}
	}

	// ---- helpers shared by the endpoint classes ----

	static JSONObject ok() throws JSONException {
		return new JSONObject().put("status", 1);
	}

	static String need(Map<String, String> p, String name) {
		String v = p.get(name);
		if (v == null || v.isEmpty())
			throw new Fail("缺少参数" + name);
		return v;
	}

	static int num(Map<String, String> p, String name, int def) {
		try {
			return (int) Double.parseDouble(p.get(name));
		} catch (Exception e) {
			return def;
		}
	}

	/** The user that the request's token belongs to. */
	static JSONObject user(Map<String, String> p) throws JSONException {
		String name = tokens.get(p.get("token"));
		if (name == null || name.startsWith("admin:"))
			throw new Fail("请先登录");
		return find(db.getJSONArray("users"), "user", name);
	}

	static void admin(Map<String, String> p) {
		String name = tokens.get(p.get("token"));
		if (name == null || !name.startsWith("admin:"))
			throw new Fail("请先以管理员登录");
	}

	/** The car bound to the token's user. */
	static JSONObject car(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (!u.has("car"))
			throw new Fail("未绑定设备");
		return find(db.getJSONArray("cars"), "id", u.get("car"));
	}

	static JSONObject find(JSONArray a, String key, Object value) throws JSONException {
		for (int i = 0; i < a.length(); i++)
			if (String.valueOf(a.getJSONObject(i).opt(key)).equals(String.valueOf(value)))
				return a.getJSONObject(i);
		return null;
	}

	static JSONObject found(JSONArray a, String key, Object value, String what) throws JSONException {
		JSONObject o = find(a, key, value);
		if (o == null)
			throw new Fail(what + "不存在");
		return o;
	}

	static List<JSONObject> list(JSONArray a) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; a != null && i < a.length(); i++)
			l.add(a.getJSONObject(i));
		return l;
	}

	static void remove(JSONArray a, JSONObject o) {
		for (int i = 0; i < a.length(); i++)
			if (a.opt(i) == o)
				a.remove(i);
	}

	/** Entries off .. off+length of l. */
	static JSONArray page(List<JSONObject> l, Map<String, String> p) {
		int off = Math.max(0, num(p, "off", 0)), len = num(p, "length", 10);
		JSONArray a = new JSONArray();
		for (int i = off; i < l.size() && i < off + len; i++)
			a.put(l.get(i));
		return a;
	}

	static int nextId(JSONArray a) throws JSONException {
		int id = 0;
		for (int i = 0; i < a.length(); i++)
			id = Math.max(id, a.getJSONObject(i).optInt("id"));
		return id + 1;
	}

	/** A seed time: "D HH:mm" is D days from today; otherwise "yyyy-MM-dd[ HH:mm[:ss]]". */
	static LocalDateTime at(String s) {
		if (s.matches("-?\\d+ \\d\\d:\\d\\d"))
			return LocalDate.now().plusDays(Integer.parseInt(s.split(" ")[0])).atTime(
					Integer.parseInt(s.substring(s.length() - 5, s.length() - 3)), Integer.parseInt(s.substring(s.length() - 2)));
		if (s.length() == 10)
			return LocalDate.parse(s, DAY).atStartOfDay();
		return LocalDateTime.parse(s.length() == 16 ? s + ":00" : s, TIME);
	}

	static long secs(String s) {
		return at(s).atZone(ZoneId.systemDefault()).toEpochSecond();
	}

	static String md5(String s) throws Exception {
		StringBuilder b = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
			b.append(String.format("%02x", x));
		return b.toString();
	}

	static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** A picture URL served by this stand-in. */
	static String img(String name) {
		return "http://" + APP_HOST + "/img/" + name + ".png";
	}

	static String appVersionUrl() throws JSONException {
		return "http://" + APP_HOST + db.getJSONObject("app_version").getString("apk");
	}

	static int versionCode() {
		return versionCode;
	}

	private static Map<String, String> parse(String q) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (q == null || q.isEmpty())
			return m;
		for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
					i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	/** Text parts become parameters; a file part is noted as its file name and size. */
	private static void multipart(byte[] body, String boundary, Map<String, String> p) {
		String s = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : s.split("--" + boundary.replace("\"", ""))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0)
				continue;
			String h = part.substring(0, head);
			String name = h.replaceAll("(?s).*?; name=\"([^\"]*)\".*", "$1");
			String value = part.substring(head + 4).replaceAll("\r\n$", "");
			if (h.contains("filename=")) {
				p.put(name + "_file", h.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
				p.put(name + "_size", String.valueOf(value.length()));
			} else {
				p.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static synchronized byte[] png() throws Exception {
		if (png == null) {
			BufferedImage im = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 48; x++)
				for (int y = 0; y < 48; y++)
					im.setRGB(x, y, (x / 12 + y / 12) % 2 == 0 ? new Color(0x2196F3).getRGB() : Color.WHITE.getRGB());
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			ImageIO.write(im, "png", os);
			png = os.toByteArray();
		}
		return png;
	}

	/** The update package: an archive that names the offered version. */
	private static byte[] apk() throws Exception {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(os)) {
			z.putNextEntry(new ZipEntry("version.txt"));
			z.write(("versionCode=" + versionCode() + "\n").getBytes(StandardCharsets.UTF_8));
			z.closeEntry();
		}
		return os.toByteArray();
	}
}
