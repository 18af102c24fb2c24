/*
 * Writes messages at error level through android.util.Log whenever the constant flag is set.
 */
package com.privomex.framework.utils;

import android.util.Log;

/**
 * 日志工具，DEBUG为false时不输出
 */
public class LogUtil {
	private static final boolean DEBUG = true;

	public static void debugE(String tag, String msg) {
		if (DEBUG) {
			Log.e(tag, msg);
		}
	}
}
