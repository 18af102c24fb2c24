/*
 * Reads the display size in pixels from the context's resources into a small value holder.
 */
package com.privomex.framework.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 应用相关工具
 */
public class AppUtil {

	/**
	 * 屏幕的宽高（像素）
	 */
	public static class ScreenSize {
		public int displayWidth;
		public int displayHeight;
	}

	/**
	 * 获取屏幕宽高
	 */
	public static ScreenSize getDisplayMetrics(Context context) {
		// These metrics follow the current orientation, so width and height swap on rotation.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		ScreenSize size = new ScreenSize();
		size.displayWidth = dm.widthPixels;
		size.displayHeight = dm.heightPixels;
		return size;
	}
}
