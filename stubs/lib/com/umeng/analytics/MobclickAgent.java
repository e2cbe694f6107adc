/* Stand-in for Umeng's MobclickAgent: an analytics service; here the page calls are recorded nowhere. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
