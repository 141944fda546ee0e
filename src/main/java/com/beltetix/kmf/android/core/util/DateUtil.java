/*
 * Formats the current time with a pattern given by the caller, using the default locale and time
 * zone.
 */
package com.beltetix.kmf.android.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {
	/**
	 * 按格式取当前时间，如yyyyMMddHHmmss
	 */
	public static String getDateTime(String pattern) {
		// A new formatter is made on each call, so no SimpleDateFormat is shared between threads;
		// an invalid pattern throws IllegalArgumentException.
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
