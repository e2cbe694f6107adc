package com.belriria.yunbang.djy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belriria.yunbang.djy.activity.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.Local.class, Host.Tabs.class, Host.Tab.class, Host.Spec.class})
public class StartTest {

	@Test
	public void theSplashAsksTheStandInForTheVersionThenShowsTheGuide() throws Exception {
		StandIn.server().setNewestVersion(1, false);
		final Host host = new Host();
		StartingUpActivity splash = (StartingUpActivity) host.start(Host.launcher());
		host.until(() -> host.top() instanceof GuideActivity);
		assertTrue(splash.download_url.endsWith("/upload/yunbang.apk"));
		assertTrue(splash.isDestroyed());
		assertEquals(0, ((android.support.v4.view.ViewPager) host.find("viewPager")).getCurrentItem());
	}
}
