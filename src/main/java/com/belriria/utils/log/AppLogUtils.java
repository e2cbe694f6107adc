/*
 * Static wrappers over xUtils LogUtils; a failure while logging is caught and logged as a fallback
 * message instead of thrown.
 */
package com.belriria.utils.log;

import com.lidroid.xutils.util.LogUtils;

public class AppLogUtils {

	/**
	 * Null info is skipped silently.
	 */
	public static void i(String info) {
		if (info != null)
			try {
				LogUtils.i(info);
			} catch (Exception e) {
				LogUtils.i("打印日志发生错误:" + e.getMessage());
			}
	}

	public static void e(Exception e) {
		try {
			e.printStackTrace();
			LogUtils.i(e.getMessage());
		} catch (Exception e1) {
			LogUtils.i("打印异常信息日志发生错误:" + e1.getMessage());
		}

	}
}
