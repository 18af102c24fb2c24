package com.privomex.autolayout.attr;

import android.view.View;

/**
 * One size attribute of a view, given in design pixels. baseWidth and baseHeight are bit sets of
 * attribute values (see attrVal): an attribute whose bit is in baseWidth is measured against the
 * screen width, one in baseHeight against the screen height, and one in neither falls back to
 * defaultBaseWidth.
 */
public abstract class AutoAttr {
    protected int pxVal;
    protected int baseWidth;
    protected int baseHeight;

    public AutoAttr(int pxVal, int baseWidth, int baseHeight) {
        this.pxVal = pxVal;
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
    }

    /**
     * 把计算后的值设置到view上
     */
    protected abstract void execute(View view, int val);

    /**
     * 该属性的标志位（单个bit）
     */
    protected abstract int attrVal();

    /**
     * 未指定基准时是否以宽度为基准
     */
    protected abstract boolean defaultBaseWidth();
}
