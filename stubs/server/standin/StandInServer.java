// Stand-in for the app's server, used by the tests and by the start command: a small HTTP server on
// 127.0.0.1 (JDK com.sun.net.httpserver) that the app reaches through the JVM proxy setting. It dispatches on
// the request path only (absolute-form targets arrive through the proxy), answers the old (/cloud/...) and the
// new (/hubangpai/api/...) dialect from one in-memory Store, serves the files under stubs/server/files and the
// uploaded photos for /upload/..., and has two admin paths outside the app's API: POST /admin/approve?mobile=...
// certifies that member as 侠客, POST /admin/version?version=N&force=0|1 releases a newer version.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final File FILES = new File("stubs/server/files");
	private static final Pattern NAME = Pattern.compile("[; ]name=\"?([^\";\r\n]+)"),
			FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	/** Test set-up where no path exists; synchronize on it while requests may run. */
	public final Store store = new Store();
	private final HttpServer server;

	/** A request's merged query, form and multipart text parameters, its file part and its Host. */
	static class Req {
		final Map<String, String> p = new HashMap<String, String>();
		Store st;
		String host;
		byte[] file;
		String fileName = "";
		/** The status an unknown token gets. */
		int expiredStatus;
		/** The msg of a successful reply. */
		String msg = "";

		String s(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}

		double d(String k) {
			return s(k).isEmpty() ? 0 : Double.parseDouble(s(k));
		}

		int i(String k) {
			return (int) d(k);
		}

		long l(String k) {
			return Math.round(d(k));
		}

		Store.Member me() {
			Store.Member m = st.find(x -> x.token, s("token"));
			if (m == null) {
				throw new Store.Fail(expiredStatus, "登录超时,请重新登录");
			}
			return m;
		}

		String url(String path) {
			return "http://" + host + "/upload" + path;
		}
	}

	private StandInServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts on that port of 127.0.0.1 (0 = any free port); it knows version 1, not forced. */
	public static StandInServer start(int port) throws IOException {
		return new StandInServer(port);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The newest version both appVersion paths report, and whether updating to it is forced. */
	public void setNewestVersion(int version, boolean force) {
		synchronized (store) {
			store.newest = version;
			store.force = force;
		}
	}

	/** The last SMS code sent to that mobile (also printed to the log), or null. */
	public String smsCode(String mobile) {
		synchronized (store) {
			return store.codes.get(mobile);
		}
	}

	private void handle(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath(), reply;
			Req r = read(x);
			synchronized (store) {
				if (path.startsWith("/upload/") && !path.contains("..")) {
					byte[] b = store.uploads.get(path.substring(7));
					File f = new File(FILES, path);
					if (b == null && f.isFile()) {
						b = Files.readAllBytes(f.toPath());
					}
					send(x, b == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", b);
					return;
				}
				reply = reply(path, r);
			}
			send(x, reply == null ? 404 : 200, "application/json;charset=UTF-8",
					reply == null ? null : reply.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(x, 500, "text/plain", null);
		} finally {
			x.close();
		}
	}

	/** The reply body for an API or admin path, null for an unknown path. */
	private String reply(String path, Req r) {
		Object data;
		int status = 1;
		String msg = "";
		try {
			if (path.startsWith("/cloud/")) {
				data = OldApi.handle(store, path.substring(7), r);
				if (data != null && path.equals("/cloud/help/getnew")) {
					return (String) data; // a raw word, not JSON
				}
			} else if (path.startsWith("/hubangpai/api/")) {
				data = NewApi.handle(store, path.substring(15), r);
			} else if (path.equals("/admin/approve")) {
				data = store.approve(r.s("mobile"));
			} else if (path.equals("/admin/version")) {
				setNewestVersion(r.i("version"), r.i("force") == 1);
				data = map("version", store.newest, "force", store.force ? 1 : 0);
			} else {
				return null;
			}
			if (data == null) {
				return null;
			}
		} catch (Store.Fail f) {
			status = f.status;
			msg = f.getMessage();
			data = "";
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 0;
			msg = "请求参数有误";
			data = "";
		}
		return GSON.toJson(map("status", status, "msg", status == 1 ? r.msg : msg, "data", data));
	}

	private Req read(HttpExchange x) throws IOException {
		Req r = new Req();
		r.st = store;
		r.host = x.getRequestHeaders().getFirst("Host");
		if (r.host == null) {
			r.host = "127.0.0.1:" + port();
		}
		form(r.p, x.getRequestURI().getRawQuery());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = x.getRequestBody();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		String type = x.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			multipart(r, out.toByteArray(), type);
		} else {
			form(r.p, out.toString("UTF-8"));
		}
		return r;
	}

	private static void form(Map<String, String> p, String s) throws IOException {
		for (String kv : s == null ? new String[0] : s.split("&")) {
			int e = kv.indexOf('=');
			if (e > 0) {
				p.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
			}
		}
	}

	/** Text parts become parameters (names quoted or not), the part with a filename is the file. */
	private static void multipart(Req r, byte[] body, String type) {
		String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1").trim();
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
			int cut = part.indexOf("\r\n\r\n");
			Matcher name = NAME.matcher(part);
			if (cut < 0 || !name.find() || name.start() > cut) {
				continue;
			}
			String head = part.substring(0, cut), value = part.substring(cut + 4);
			byte[] bytes = value.substring(0, value.endsWith("\r\n") ? value.length() - 2 : value.length())
					.getBytes(StandardCharsets.ISO_8859_1);
			Matcher file = FILENAME.matcher(head);
			if (file.find()) {
				r.file = bytes;
				r.fileName = file.group(1);
			} else {
				r.p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, body == null ? -1 : body.length);
		if (body != null) {
			x.getResponseBody().write(body);
		}
	}

	/** A JSON object; null values are left out. */
	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static String head(Req r, Store.Member m) {
		return m.headPath.isEmpty() ? "" : r.url(m.headPath);
	}

	static Object version(Store st, Req r) {
		boolean newer = st.newest > r.i("appVersion");
		return map("force", newer && st.force ? 1 : 0, "version", st.newest, "updateUrl",
				newer ? r.url("/yunbang.apk") : "");
	}

	static Object share(Req r) {
		return map("appShare", "快来一起互帮互助,下载地址: " + r.url("/yunbang.apk"));
	}

	/** The images under files/upload/banner, as paths relative to /upload, comma-separated. */
	static Object banners() {
		String[] names = new File(FILES, "upload/banner").list();
		StringBuilder s = new StringBuilder();
		if (names != null) {
			Arrays.sort(names);
			for (String n : names) {
				s.append(s.length() == 0 ? "" : ",").append("/banner/").append(n);
			}
		}
		return s.toString();
	}

	/** Keeps the photo (the member's first one is their head picture) and the explanation sent with it; the application is then under review. */
	static Object upload(Store st, Req r) {
		Store.Member m = r.me();
		if (r.file == null) {
			throw Store.fail("请选择图片");
		}
		int dot = r.fileName.lastIndexOf('.');
		String path = "/member/" + m.memberNo + "_" + (st.uploads.size() + 1) + (dot < 0 ? "" : r.fileName.substring(dot));
		st.uploads.put(path, r.file);
		if (m.headPath.isEmpty()) {
			m.headPath = path;
		}
		m.desc = r.p.getOrDefault("desc", m.desc);
		st.apply(m);
		return path;
	}

	/** Rows from..from+count (count <= 0: to the end). */
	static <T> List<T> slice(List<T> l, int from, int count) {
		int start = Math.min(Math.max(0, from), l.size());
		return l.subList(start, count <= 0 ? l.size() : Math.min(l.size(), start + count));
	}
}
