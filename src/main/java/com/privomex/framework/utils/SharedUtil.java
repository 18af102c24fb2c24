/*
 * Reads and writes single values in one private SharedPreferences file. Each put or remove opens
 * an editor and commits it at once. Getters fall back to fixed defaults when a key is missing.
 */
package com.privomex.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写，所有的值存在同一个文件里
 */
public class SharedUtil {
	private static final String NAME = "shared_data";

	private static SharedPreferences getShared(Context context) {
		// MODE_PRIVATE keeps the file readable only by this app.
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void putString(Context context, String key, String value) {
		// commit writes to disk synchronously on the calling thread, and its success result is
		// discarded.
		getShared(context).edit().putString(key, value).commit();
	}

	/**
	 * 没有保存过时返回""
	 */
	public static String getString(Context context, String key) {
		// An unsaved key and an empty saved string both come back as "".
		return getShared(context).getString(key, "");
	}

	public static void putInt(Context context, String key, int value) {
		getShared(context).edit().putInt(key, value).commit();
	}

	/**
	 * 没有保存过时返回0
	 */
	public static int getInt(Context context, String key) {
		// A stored 0 and a missing key are indistinguishable.
		return getShared(context).getInt(key, 0);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		getShared(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * The caller chooses the default returned for a missing key.
	 */
	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getShared(context).getBoolean(key, defValue);
	}

	public static void remove(Context context, String key) {
		// Removing an absent key changes nothing.
		getShared(context).edit().remove(key).commit();
	}
}
