/*
 * Tests whether a resolved TypedValue is a dimension written in raw pixels by unpacking the unit
 * field from its complex data.
 */
package com.privomex.autolayout.utils;

import android.util.TypedValue;

public class DimenUtils {
    /**
     * A null value returns false, and so does a dimension in dp or sp.
     */
    public static boolean isPxVal(TypedValue value) {
        return value != null && value.type == TypedValue.TYPE_DIMENSION &&
                getComplexUnit(value.data) == TypedValue.COMPLEX_UNIT_PX;
    }


    /**
     * @param data, complex data value.
     * @return int, a number in {0,TypedValue.COMPLEX_UNIT_PX,TypedValue.COMPLEX_UNIT_DIP,TypedValue.COMPLEX_UNIT_SP,
     *TypedValue.COMPLEX_UNIT_PT,TypedValue.COMPLEX_UNIT_IN,TypedValue.COMPLEX_UNIT_MM}.
     */
    private static int getComplexUnit(int data) {
        // Example: with low unit bits of 1, this yields COMPLEX_UNIT_DIP, so isPxVal is false.
        return ((data) >> TypedValue.COMPLEX_UNIT_SHIFT & TypedValue.COMPLEX_UNIT_MASK);
    }
}
