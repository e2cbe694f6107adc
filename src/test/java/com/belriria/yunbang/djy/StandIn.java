package com.belriria.yunbang.djy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import standin.StandInServer;
import standin.Store;

/** The server stand-in on the proxy port surefire sets, started once per test JVM, and waiting for the app. */
public class StandIn {

	/**
	 * One server per test JVM, shared by every test class.
	 */
	private static StandInServer server;

	/**
	 * Synchronized so concurrent first callers still start only one server.
	 */
	public static synchronized StandInServer server() throws IOException {
		if (server == null) {
			// The app's HTTP goes through the proxy port surefire sets, so the server must listen
			// on that port.
			server = StandInServer.start(Integer.getInteger("http.proxyPort"));
		}
		return server;
	}

	/** POSTs name/value pairs as a form to a path of the stand-in, as a user's curl would; the reply body. */
	public static String post(String path, String... nameValues) throws IOException {
		StringBuilder form = new StringBuilder();
		// nameValues must come in name/value pairs; only the values are URL-encoded, so names must
		// already be form-safe.
		for (int i = 0; i < nameValues.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(nameValues[i]).append('=').append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server().port() + path).openConnection(java.net.Proxy.NO_PROXY);
		c.setDoOutput(true);
		c.getOutputStream().write(form.toString().getBytes("UTF-8"));
		// An error status throws IOException here instead of returning a body.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** An account made as the old sign-up makes one: the code the stand-in logs, then /cloud/regist. */
	public static void register(String mobile, String password) throws IOException {
		// Asks for a sign-up code; smsCode reads it back on the next line, so the two posts must
		// stay in this order.
		post("/cloud/msg/send", "mobile", mobile, "regist", "1");
		post("/cloud/regist", "mobile", mobile, "password", password, "code", server().smsCode(mobile), "from", "Android");
	}

	/** The stand-in's member with that mobile, or null; read under the store's lock, as its requests are. */
	public static Store.Member member(String mobile) throws IOException {
		synchronized (server().store) {
			return server().store.byMobile(mobile);
		}
	}

	/** The newest order with that title, or null. */
	public static Store.Order order(String title) throws IOException {
		// Returns the first match; callers rely on store.orders holding the newest order first.
		synchronized (server().store) {
			for (Store.Order o : server().store.orders) {
				if (o.title.equals(title)) {
					return o;
				}
			}
		}
		return null;
	}

	/** Lets worker threads and the main looper run until the condition holds (10 s at most). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The condition is checked first, so one already true returns without idling the looper.
		for (long end = System.currentTimeMillis() + 10000; !condition.call();) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// The 10 ms sleep gives worker threads time, and idling the looper then runs the
			// callbacks they posted.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
