package com.belriria.yunbang.djy;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Shadows (named in robolectric.properties) that let Android's own code host tabs and embedded
 * activities as a device does: Robolectric's TabHost, TabSpec and TabActivity shadows give way to the
 * real classes, and LocalActivityManager's launch skips the SDK-sandbox check that needs a system context.
 */
public class HostShadows {

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	/**
	 * The class is not in the public SDK jar, so the shadow names it by string and sets
	 * isInAndroidSdk to false.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Treats every intent as an ordinary activity intent, so LocalActivityManager starts
			// it in-process.
			return false;
		}
	}
}
