/*
 * Reformats server timestamps by parsing them with the server pattern and formatting them again
 * with a shorter one, in the default locale and time zone.
 */
package com.privomex.framework.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式转换。服务端时间为 "yyyy-MM-dd HH:mm:ss"
 */
public class CalendarUtil {
	/**
	 * Both methods parse with this pattern and throw ParseException when the input does not start
	 * with a matching date.
	 */
	private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 日期加时分，例如 "2017-05-02 13:45:10" 为 "2017-05-02 13:45"
	 */
	public static String headDate(String time) throws ParseException {
		// A new SimpleDateFormat is made per call because that class is not thread-safe. Parsing
		// is lenient, so an out-of-range field such as month 13 rolls over into the next year.
		Date date = new SimpleDateFormat(SERVER_FORMAT).parse(time);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}

	/**
	 * 只取年月日，例如 "2017-05-02 13:45:10" 为 "2017-05-02"
	 */
	public static String headDateY(String time) throws ParseException {
		Date date = new SimpleDateFormat(SERVER_FORMAT).parse(time);
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}
