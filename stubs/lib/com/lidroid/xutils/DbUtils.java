/* Stand-in for xUtils 2's DbUtils: the app only creates it (AppCore.getDbUtils) and never queries it. */
package com.lidroid.xutils;

import android.content.Context;

public class DbUtils {

	private DbUtils() {
	}

	public static DbUtils create(Context context) {
		return new DbUtils();
	}
}
