package com.belriria.utils.format;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化
 */
public class DateFormat {

	/** 毫秒时间按 pattern 格式化, 如 "yyyy-MM-dd HH:mm:ss" */
	public static String getDateToString(long time, String pattern) {
		// A new formatter on each call, because SimpleDateFormat is not thread-safe. It uses the
		// default time zone and locale.
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

}
