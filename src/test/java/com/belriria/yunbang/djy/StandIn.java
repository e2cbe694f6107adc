package com.belriria.yunbang.djy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** The server stand-in on the proxy port surefire sets, started once per test JVM, and waiting for the app. */
public class StandIn {

	private static StandInServer server;

	public static synchronized StandInServer server() throws IOException {
		if (server == null) {
			server = StandInServer.start(Integer.getInteger("http.proxyPort"));
		}
		return server;
	}

	/** Lets worker threads and the main looper run until the condition holds (10 s at most). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !condition.call();) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
