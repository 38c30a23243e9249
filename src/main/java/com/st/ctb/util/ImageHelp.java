/*
 * Shrinks images for upload: getSmallBitmap decodes only the bounds, picks a power-of-two sample
 * size from them, then decodes the reduced bitmap; bitmapToFile and getDefaultImageFile write
 * JPEGs at quality 80 into the cache directory through writeJpeg.
 */
package com.st.ctb.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传用图片的压缩处理
 */
public class ImageHelp {

	/** 压缩后图片的最大宽高 */
	private static final int MAX_WIDTH = 480;
	private static final int MAX_HEIGHT = 800;

	/**
	 * 按480x800缩小采样读取图片，用于显示和上传
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * 把图片缩小压缩后写到缓存目录，返回要上传的文件
	 */
	public static File bitmapToFile(String filePath, Context context) {
		String name = new File(filePath).getName();
		// Strips the extension only when the dot is past the first character, so IMG_1.png becomes
		// small_IMG_1.jpg and .nomedia stays whole; a later call with the same name overwrites the
		// file.
		if (name.lastIndexOf('.') > 0) name = name.substring(0, name.lastIndexOf('.'));
		File file = new File(context.getCacheDir(), "small_" + name + ".jpg");
		writeJpeg(getSmallBitmap(filePath), file);
		return file;
	}

	/**
	 * 未选图片时上传的默认图片
	 */
	public static File getDefaultImageFile(Context context) {
		File file = new File(context.getCacheDir(), "default_image.jpg");
		// A 120 by 200 light grey image, a quarter of the maximum size.
		Bitmap bitmap = Bitmap.createBitmap(MAX_WIDTH / 4, MAX_HEIGHT / 4, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.LTGRAY);
		writeJpeg(bitmap, file);
		return file;
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// 取2的幂，缩小后宽高都不小于要求的尺寸
		int inSampleSize = 1;
		int halfWidth = options.outWidth / 2;
		int halfHeight = options.outHeight / 2;
		// Example 3000 by 4000: halves 1500 and 2000 pass at 1, and as 750 and 1000 at 2, but 375
		// < 480 at 4, so 4 is returned and decoding gives 750 by 1000.
		while (halfWidth / inSampleSize >= reqWidth && halfHeight / inSampleSize >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	private static void writeJpeg(Bitmap bitmap, File file) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			try {
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
