/*
 * Static hook that takes a view; autoSize returns without changing it.
 */
package com.privomex.autolayout.utils;

import android.view.View;

public class AutoUtils {
    /**
     * 按设计稿尺寸缩放view的尺寸。应用没有配置设计稿尺寸，所以view保持布局中的原始大小
     */
    public static void autoSize(View view) {
    }
}
