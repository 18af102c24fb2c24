/*
 * Encodes a bitmap as lossless PNG bytes, then as a single-line Base64 string.
 */
package com.privomex.framework.okhttp.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 上传用的图片编码
 */
public class ImageUtils {

    /**
     * 图片转为PNG后编码为Base64字符串（不换行）
     */
    public static String bitmaptoString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect. The output grows with the
        // number of pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }
}
