package com.belriria.yunbang.djy;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import standin.StandInServer;

/**
 * The start (./start from the project root): the server stand-in on a free port of 127.0.0.1 as the proxy,
 * then the manifest's launcher under Robolectric, driven by the lines on standard input through {@link Host}.
 * Not a test: surefire does not pick this name up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	public static void main(String[] args) throws Exception {
		// Autoflushed UTF-8 output, so Chinese text arrives intact and each line reaches a reader
		// at once.
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		// Port 0 takes any free port.
		StandInServer server = StandInServer.start(0);
		System.out.println("stand-in: http://127.0.0.1:" + server.port());
		// Set before the app runs, so its HTTP goes through the server as a proxy.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// Clears the screens of a previous run; listFiles gives null when the folder is missing.
		File[] old = new File("target/screens").listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
		// Runs run() under the Robolectric runner, which gives the app an Android environment.
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		// Exit status 0 when run() passed, 1 otherwise.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		Host host = new Host(System.out);
		Intent launcher = Host.launcher();
		System.out.println("> start " + launcher.getComponent().getClassName());
		host.start(launcher);
		// Reports the first screen before any command is read.
		host.report();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		// Commands are read until standard input closes; blank lines are skipped.
		for (String line; (line = in.readLine()) != null;) {
			if (!line.trim().isEmpty()) {
				host.command(line);
			}
		}
	}
}
