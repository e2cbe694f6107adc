package com.belriria.yunbang.djy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.belriria.yunbang.djy.activity.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void theSplashAsksTheStandInForTheVersionThenShowsTheGuide() throws Exception {
		StandIn.server().setNewestVersion(1, false);
		final Host host = new Host();
		StartingUpActivity splash = (StartingUpActivity) host.start(Host.launcher());
		host.until(() -> host.top() instanceof GuideActivity);
		assertEquals("the stand-in's reply, no newer version", "", splash.download_url);
		assertTrue(splash.isDestroyed());
		assertEquals(0, ((ViewPager) host.find("viewPager")).getCurrentItem());
	}
}
