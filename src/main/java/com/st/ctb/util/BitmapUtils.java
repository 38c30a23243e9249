/*
 * Decodes bitmaps from files or streams. Through the private compress helpers, it scales any
 * result whose sides both exceed a limit (640, or a given width) so that its shorter side equals
 * that limit. File decoding and createBitmap recover from OutOfMemoryError by retrying at a
 * coarser sample size or a smaller scale, and return null after IMAGE_TRY_COUNT attempts. Stream
 * decoding returns null on the first OutOfMemoryError.
 */
package com.st.ctb.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.io.File;
import java.io.InputStream;

public class BitmapUtils {

	private static final boolean IS_640_OPEN = true;

	public static Bitmap getBitmapFromLocal(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap bmp = null;
		File file = new File(filePath);

		// A missing file skips decoding, and compress passes the null bitmap through.
		if (file.exists()) {
			int t = 0;
			// Each OutOfMemoryError doubles the sample size (1, 2, 4, up to 512), and a failure on
			// the tenth attempt returns null.
			int sampleSize = 1;

			while (true) {
				options.inSampleSize = sampleSize;

				try {
					bmp = BitmapFactory.decodeFile(filePath, options);
					break;
				} catch (OutOfMemoryError e) {
					if (++t < IMAGE_TRY_COUNT) {
						sampleSize *= 2;
					} else {
						return null;
					}
				}
			}
		}
		return compress(bmp);
	}

	private static final int IMAGE_TRY_COUNT = 10;

	public static Bitmap getBitmapFromLocal(String filePath, int screenwidth) {
		Bitmap bmp = null;
		File file = new File(filePath);
		if (file.exists()) {

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// This bounds-only pass fills outWidth without allocating pixels, so the initial
			// sample size can be chosen before the real decode.
			BitmapFactory.decodeFile(filePath, options);
			options.inJustDecodeBounds = false;

			if (options.outWidth > screenwidth) {
				// The ratio is truncated: a 2000-pixel-wide image on a 720 screen gives 2000/720 =
				// 2.77, so inSampleSize is 2.
				options.inSampleSize = (int) ((float) options.outWidth / screenwidth);
			}

			int t = 0;
			while (true) {
				try {
					bmp = BitmapFactory.decodeFile(filePath, options);
					break;
				} catch (OutOfMemoryError e) {
					Log.d("BitmapUtils", "OutOfMemoryError");
					if (++t < IMAGE_TRY_COUNT) {
						// Math.max keeps the doubling working when no initial sample size was set,
						// turning 0 into 2.
						options.inSampleSize = Math.max(options.inSampleSize, 1) * 2;
					} else {
						return null;
					}
				}
			}
		}
		return compress(bmp);
	}

	public static Bitmap getBitmapFromStream(InputStream in) {
		Bitmap bmp = null;
		try {
			bmp = BitmapFactory.decodeStream(in);
		} catch (OutOfMemoryError e) {
			return null;
		}
		return compress(bmp);
	}

	public static Bitmap getBitmapFromStream(InputStream in, int bitmapWidth) {
		Bitmap bmp = null;
		try {
			// bitmapWidth is applied only after the full decode, so it does not reduce the memory
			// used while decoding.
			bmp = BitmapFactory.decodeStream(in);
		} catch (OutOfMemoryError e) {
			return null;
		}
		return compress(bmp, bitmapWidth);
	}

	public static Bitmap createBitmap(Bitmap source, 
			int x, int y, int width, int height, Matrix m, boolean filter) {
		if (m == null) {
			m = new Matrix();
		}
		float scaley = 1, scalex=1;
		int t = 0;
		while (true) {
			try {
				// Each retry copies the caller's matrix and applies the current scale (1, 0.5,
				// 0.25 and so on), so m itself is not modified.
				Matrix scaled = new Matrix(m);
				scaled.postScale(scalex, scaley);
				source = Bitmap.createBitmap(source, x, y, width, height, scaled,
						filter);
				break;
			} catch (OutOfMemoryError err) {
				if (++t < IMAGE_TRY_COUNT) {
					scaley *= 0.5;
					scalex *= 0.5;
				} else {
					return null;
				}
			}
		}
		return compress(source);
	}

	private static Bitmap compress(Bitmap bitmap) {
		// 将大尺寸图片压缩到640
		if (bitmap != null && IS_640_OPEN) {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			// Both sides must exceed 640: 1920x1080 gives a ratio of 1.778, so h = 640 and w =
			// (int)(640 * 1.778) = 1137, while 1000x500 is left unchanged.
			if (w > 640 && h > 640) {
				if (w > h) {
					float ratio = (float) w / h;
					h = 640;
					w = (int) (640 * ratio);
				} else {
					float ratio = (float) h / w;
					w = 640;
					h = (int) (640 * ratio);
				}
				try {
					// If scaling runs out of memory, the unscaled bitmap is returned.
					bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
				} catch (OutOfMemoryError err) {
				}
			}
		}
		return bitmap;
	}

	private static Bitmap compress(Bitmap bitmap, int bitmapWidth) {
		// 将大尺寸图片压缩到指定尺寸
		if (bitmap != null && IS_640_OPEN) {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			// Same rule as compress(Bitmap) with bitmapWidth in place of 640, and IS_640_OPEN
			// gates this variant too.
			if (w > bitmapWidth && h > bitmapWidth) {
				if (w > h) {
					float ratio = (float) w / h;
					h = bitmapWidth;
					w = (int) (bitmapWidth * ratio);
				} else {
					float ratio = (float) h / w;
					w = bitmapWidth;
					h = (int) (bitmapWidth * ratio);
				}
				try {
					bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
				} catch (OutOfMemoryError err) {
				}
			}
		}
		return bitmap;
	}
}
