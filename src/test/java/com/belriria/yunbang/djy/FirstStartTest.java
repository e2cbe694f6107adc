/*
 * Drives the launcher start under Robolectric through Host, steering the update check by the
 * newest version the server reports. The first test walks the guide to login, then relaunches with
 * http.proxyPort set to 1. The other two tests ask for version 2 and check the normal and the
 * forced update dialog.
 */
package com.belriria.yunbang.djy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.belriria.yunbang.djy.activity.GuideActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Issue 5: the first start, the guide, and the update prompt. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

	private final Host host = new Host();

	@After
	public void tearDown() throws Exception {
		// Resets to version 1, not forced, so the next test starts without an update dialog.
		StandIn.server().setNewestVersion(1, false);
	}

	@Test
	public void theGuideShowsOnceThenTheSplashOpensTheOldLoginEvenWithTheStandInDown() throws Exception {
		StandIn.server().setNewestVersion(1, false);
		host.start(Host.launcher());
		host.until(() -> host.top() instanceof GuideActivity);
		// On a ViewPager, Host swipes to page index 2, the third page.
		host.tap("viewPager", 2);
		host.tap("btn_first_next");
		assertTrue(host.top() instanceof com.belriria.yunbang.djy.activity.LoginActivity);

		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			host.start(Host.launcher());
			host.until(() -> host.top() instanceof LoginActivity);
		} finally {
			// Restored even when the wait times out, so later tests keep their network settings.
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		StandIn.server().setNewestVersion(2, false);
		StartingUpActivity splash = (StartingUpActivity) host.start(Host.launcher());
		host.until(() -> host.dialog() != null);
		// button2 is the negative button, so this checks that the later choice is offered; button1
		// below is the positive one.
		assertTrue(host.texts(host.dialog().getWindow().getDecorView()).contains("稍后更新 #button2"));
		host.tap("button1");
		host.until(() -> !host.intents.isEmpty());
		Intent install = host.intents.get(0);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/upload/yunbang.apk").toPath()),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		// Host only records the installer intent, so the splash remains the top activity.
		assertSame(splash, host.top());
	}

	@Test
	public void aForcedUpdateOffersNoLaterAndBackKeepsIt() throws Exception {
		StandIn.server().setNewestVersion(2, true);
		host.start(Host.launcher());
		host.until(() -> host.dialog() != null);
		Dialog asked = host.dialog();
		// Forced means the negative button is hidden or gone rather than shown.
		assertNotEquals(View.VISIBLE, ((AlertDialog) asked).getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		host.back();
		// Back goes to the dialog first and must not close it.
		assertSame(asked, host.dialog());
	}
}
