/* Stand-in for xUtils 2's LogUtils: android.util.Log with a switch per level. */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "LogUtils";

	public static boolean allowI = true;
	public static boolean allowE = true;

	public static void i(String content) {
		if (allowI) {
			Log.i(TAG, content);
		}
	}

	public static void e(String content) {
		if (allowE) {
			Log.e(TAG, content);
		}
	}
}
