/*
 * Applies a scaled minimum height to a View as a subclass of AutoAttr. The static generate factory
 * turns a flag into constructor arguments, and execute writes the final value with
 * setMinimumHeight. getMinHeight reads the current minimum back, and falls back to reflection
 * below API 16, where View has no public getter for it.
 */
package com.privomex.autolayout.attr;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 针对minHeight属性的处理
 */
public class MinHeightAttr extends AutoAttr {

    public MinHeightAttr(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    /**
     * Flag 1 puts 32768 (the same value as attrVal(), 1 << 15) in the baseWidth slot, flag 2 puts
     * it in the baseHeight slot, and flag 3 passes zero for both. Any other flag skips every case
     * and returns null, so callers must check the result.
     */
    public static MinHeightAttr generate(int val, int baseFlag) {
        MinHeightAttr minHeightAttr = null;
        switch (baseFlag) {
            case 1:
                minHeightAttr = new MinHeightAttr(val, 32768, 0);
                break;
            case 2:
                minHeightAttr = new MinHeightAttr(val, 0, 32768);
                break;
            case 3:
                minHeightAttr = new MinHeightAttr(val, 0, 0);
                break;
        }
        return minHeightAttr;
    }


    @Override
    protected void execute(View view, int val) {
        try {
            // Any exception thrown here is swallowed, so a failed call leaves the view's minimum
            // height unchanged and reports nothing.
            view.setMinimumHeight(val);
        } catch (Exception e) {

        }
    }

    @Override
    protected int attrVal() {
        return 1 << 15;
    }

    @Override
    protected boolean defaultBaseWidth() {
        // Returns false here, while MinWidthAttr returns true.
        return false;
    }

    public static int getMinHeight(View v) {
        if (Build.VERSION.SDK_INT >= 16) {
            return v.getMinimumHeight();
        } else {
            try {
                // Reads the private View field by name. A missing field or any access failure
                // falls through to the return of 0.
                Field mMinHeight = View.class.getDeclaredField("mMinHeight");
                mMinHeight.setAccessible(true);
                return (int) mMinHeight.get(v);
            } catch (Exception e) {
            }
            return 0;
        }
    }
}
