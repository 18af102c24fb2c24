/*
 * Writes a bitmap as a full-quality JPEG into a folder named after the package on external
 * storage. It then registers the file with the media store and sends a media-scan broadcast. The
 * two public methods differ only in the fixed file name.
 */
package com.privomex.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 把图片存到 SD卡/包名/share_image.jpg 并加入系统相册，返回文件路径，失败返回null
	 */
	public static String saveImageToGallery(Context context, Bitmap bmp) {
		// The name is fixed, so each call overwrites the previous image.
		return saveImage(context, bmp, "share_image.jpg");
	}

	/**
	 * 同saveImageToGallery，文件名为 share_image2.jpg，两张图片互不覆盖
	 */
	public static String saveImageToGallery2(Context context, Bitmap bmp) {
		return saveImage(context, bmp, "share_image2.jpg");
	}

	private static String saveImage(Context context, Bitmap bmp, String fileName) {
		// The folder sits at the root of external storage, named after the application's package.
		File appDir = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
		if (!appDir.exists()) {
			appDir.mkdirs();
		}
		File file = new File(appDir, fileName);
		try {
			// Opening the stream truncates any existing file of the same name.
			FileOutputStream fos = new FileOutputStream(file);
			try {
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			} finally {
				// The stream is closed even when compress or flush throws.
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// null means nothing was written. The media store and scanner are then skipped.
			return null;
		}
		// 插入系统图库并通知刷新
		try {
			// A failure here is only logged; the path is still returned.
			MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The scan broadcast asks the media scanner to index the file at this path.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		return file.getAbsolutePath();
	}
}
