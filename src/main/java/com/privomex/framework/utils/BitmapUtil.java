/*
 * Decodes image files at reduced size, compresses bitmaps into Base64 JPEG strings, and maps
 * gallery Uris to files. getSmallBitmap decodes twice: once for bounds only and once for pixels,
 * with the sample size calculateInSampleSize derives from the first pass.
 */
package com.privomex.framework.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 图片压缩与编码
 */
public class BitmapUtil {
	/** getSmallBitmap的目标尺寸 */
	private static final int REQ_WIDTH = 480;
	/**
	 * Ratios are computed against 480 wide by 800 high; portrait images fit this most closely.
	 */
	private static final int REQ_HEIGHT = 800;

	/**
	 * 按480x800缩小采样后解码图片文件，例如 1920x3200 的图片以 inSampleSize 4 解码为 480x800
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size.
		options.inJustDecodeBounds = true;
		// This pass returns null and only fills outWidth and outHeight. For a file that cannot be
		// decoded these stay negative, the sample size becomes 1, and the second decode returns
		// null.
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, REQ_WIDTH, REQ_HEIGHT);
		// Without this reset the second decode would also return only bounds and a null bitmap.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * 采样率：宽高与目标之比中较小的一个，取整，至少为1
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			// The smaller ratio is taken so that neither side ends up well below its target. For
			// example, 1000x3000 gives ratios 2 and 4, so the sample size is 2. The decoder rounds
			// non-powers of two down, so a sample size of 3 decodes as 2.
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		// A ratio can round to 0. For example, 100 wide by 850 high gives a width ratio of 0,
		// which is clamped to 1 here.
		return inSampleSize < 1 ? 1 : inSampleSize;
	}

	/**
	 * 图片压缩为质量60的JPEG后转Base64字符串（不换行）
	 */
	public static String bitmaptoBase64Str(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG at quality 60 is lossy and drops any alpha channel.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * 由图片Uri得到文件：file类型直接取路径，content类型查媒体库的DATA列，查不到返回null
	 */
	public static File getFileFromMediaUri(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return new File(uri.getPath());
		} else if ("content".equals(uri.getScheme())) {
			String[] projection = {MediaStore.Images.Media.DATA};
			// A null cursor, such as from a provider that rejects the query, ends with null.
			Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
						if (path != null) {
							return new File(path);
						}
					}
				} finally {
					// The cursor is closed on every path once it was obtained, including the early
					// return of a file.
					cursor.close();
				}
			}
		}
		return null;
	}
}
