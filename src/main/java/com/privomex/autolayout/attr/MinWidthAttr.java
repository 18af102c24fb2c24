/*
 * Applies a scaled minimum width to a View as a subclass of AutoAttr, and mirrors MinHeightAttr.
 * generate maps a flag to constructor arguments, and execute calls setMinimumWidth. getMinWidth
 * reads the value back, using reflection below API 16.
 */
package com.privomex.autolayout.attr;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 针对minWidth属性的解析与执行
 */
public class MinWidthAttr extends AutoAttr {

    public MinWidthAttr(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    /**
     * Flag 1 puts 8192 (equal to attrVal(), 1 << 13) in baseWidth, flag 2 puts it in baseHeight,
     * and flag 3 passes zeros. Any other flag returns null.
     */
    public static MinWidthAttr generate(int val, int baseFlag) {
        MinWidthAttr minWidthAttr = null;
        switch (baseFlag) {
            case 1:
                minWidthAttr = new MinWidthAttr(val, 8192, 0);
                break;
            case 2:
                minWidthAttr = new MinWidthAttr(val, 0, 8192);
                break;
            case 3:
                minWidthAttr = new MinWidthAttr(val, 0, 0);
                break;
        }

        return minWidthAttr;
    }
    @Override
    protected void execute(View view, int val) {
        // Unlike MinHeightAttr.execute, there is no try/catch here, so an exception reaches the
        // caller.
        view.setMinimumWidth(val);
    }

    @Override
    protected int attrVal() {
        return 1 << 13;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return true;
    }


    public static int getMinWidth(View v) {
        if (Build.VERSION.SDK_INT >= 16) {
            return v.getMinimumWidth();
        } else {
            try {
                // Reads the private mMinWidth field. A missing field or any failure yields 0.
                Field mMinWidth = View.class.getDeclaredField("mMinWidth");
                mMinWidth.setAccessible(true);
                return (int) mMinWidth.get(v);
            } catch (Exception e) {
            }
            return 0;
        }
    }
}
