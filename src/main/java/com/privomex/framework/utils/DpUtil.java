package com.privomex.framework.utils;

import android.content.Context;

/**
 * dp与px的转换
 */
public class DpUtil {

	/**
	 * dp转px，四舍五入。例如 xhdpi（density 2.0）下 10dp 为 20px
	 */
	public static int Dp2Px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
}
