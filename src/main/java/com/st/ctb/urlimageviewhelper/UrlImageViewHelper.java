/*
 * Loads images by URL for ImageViews or callbacks. load checks the in-memory table, then runs a
 * matching downloader on a two-thread pool that saves the body to a cache file and decodes it.
 * finish caches the bitmap and posts to the main looper, where deliver applies it only if the
 * ImageView still wants that URL, because mPendingViews keeps the latest URL for each view.
 */
package com.st.ctb.urlimageviewhelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 按url给ImageView设置网络图片：在后台线程下载（下载结果存为缓存目录里的文件，
 * 再次下载时带If-Modified-Since），在主线程设置图片；解码后的图片按url放在内存（软引用）里。
 * 下载失败时保留默认图片。
 */
public final class UrlImageViewHelper {

	/**
	 * A hit here skips downloading; only finish adds entries, and only when the downloader allows
	 * caching.
	 */
	private static final SoftReferenceHashTable<String, Bitmap> mMemoryCache = new SoftReferenceHashTable<String, Bitmap>();

	/** 每个ImageView最后一次要求显示的url，列表复用的ImageView只显示最后一次的结果 */
	private static final Map<ImageView, String> mPendingViews = new WeakHashMap<ImageView, String>();

	/**
	 * Searched in order by findDownloader; the static block registers only HttpUrlDownloader, so
	 * only http and https URLs are downloaded.
	 */
	private static final ArrayList<UrlDownloader> mDownloaders = new ArrayList<UrlDownloader>();

	/**
	 * Two worker threads, so at most two downloads run at once and further loads wait in the
	 * queue.
	 */
	private static final ExecutorService mExecutor = Executors.newFixedThreadPool(2);

	private static Handler mHandler;

	static {
		mDownloaders.add(new HttpUrlDownloader());
	}

	private UrlImageViewHelper() {
	}

	/**
	 * 设置网络图片，下载完成前及失败时保持ImageView原有的图片
	 */
	public static void setUrlDrawable(ImageView imageView, String url) {
		setUrlDrawable(imageView, url, 0);
	}

	/**
	 * 设置网络图片，下载完成前及失败时显示defaultResource
	 */
	public static void setUrlDrawable(ImageView imageView, String url, int defaultResource) {
		if (defaultResource != 0) {
			imageView.setImageResource(defaultResource);
		}
		load(imageView.getContext(), imageView, url, null);
	}

	/**
	 * 只下载图片，结果交给callback（失败时drawable为null）
	 */
	public static void loadUrlDrawable(Context context, String url, UrlImageViewCallback callback) {
		load(context, null, url, callback);
	}

	private static void load(final Context context, final ImageView imageView, final String url,
			final UrlImageViewCallback callback) {
		if (imageView != null) {
			// Recorded before any early return, so a cache hit or a failure is still matched
			// against this request in deliver; a later call for the same view overwrites it.
			mPendingViews.put(imageView, url);
		}
		Bitmap cached = url == null ? null : mMemoryCache.get(url);
		if (cached != null) {
			// A cache hit is delivered synchronously on the calling thread and reported with
			// fromCache true.
			deliver(context, imageView, url, cached, true, callback);
			return;
		}
		final UrlDownloader downloader = findDownloader(url);
		if (downloader == null) {
			deliver(context, imageView, url, null, false, callback);
			return;
		}
		// For example, a URL whose hashCode is 255 maps to urlimage_ff in the app's cache
		// directory.
		final File file = new File(context.getCacheDir(), "urlimage_" + Integer.toHexString(url.hashCode()));
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				downloader.download(context, url, file.getAbsolutePath(),
						new UrlDownloader.UrlDownloaderCallback() {
							@Override
							public void onDownloadComplete(UrlDownloader d, InputStream stream, String filename) {
								Bitmap bitmap = null;
								// Decoding reads the saved file rather than the stream, so a
								// failed copy leaves bitmap null and the view keeps its earlier
								// image.
								if (stream != null && copyToFile(stream, file)) {
									bitmap = decodeFile(filename);
								}
								finish(context, imageView, url, bitmap, false, d, callback);
							}
						}, new Runnable() {
							@Override
							public void run() {
								// 服务器上的图片没有变化，用已下载的文件
								finish(context, imageView, url, decodeFile(file.getAbsolutePath()),
										true, downloader, callback);
							}
						});
			}
		});
	}

	private static UrlDownloader findDownloader(String url) {
		if (url == null) {
			return null;
		}
		for (UrlDownloader downloader : mDownloaders) {
			if (downloader.canDownloadUrl(url)) {
				return downloader;
			}
		}
		return null;
	}

	private static Bitmap decodeFile(String filename) {
		try {
			return BitmapFactory.decodeFile(filename);
		} catch (Exception e) {
			// 不是图片
			if (Constants.LOG_ENABLED) {
				Log.e(Constants.LOGTAG, "decode failed: " + filename, e);
			}
			return null;
		}
	}

	/** 先写到临时文件再改名，同一url同时下载时不会读到写了一半的文件 */
	private static boolean copyToFile(InputStream in, File file) {
		// The thread id in the temporary name keeps the two workers from writing the same
		// temporary file.
		File tmp = new File(file.getPath() + "." + Thread.currentThread().getId() + ".tmp");
		try {
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
			}
			// The rename result is returned, so a failed rename counts as a failed save.
			return tmp.renameTo(file);
		} catch (Exception e) {
			tmp.delete();
			if (Constants.LOG_ENABLED) {
				Log.e(Constants.LOGTAG, "save failed: " + file, e);
			}
			return false;
		}
	}

	/** 后台线程：缓存结果并转到主线程 */
	private static void finish(final Context context, final ImageView imageView, final String url,
			final Bitmap bitmap, final boolean fromCache, UrlDownloader downloader,
			final UrlImageViewCallback callback) {
		// Null bitmaps are never cached, so a failed URL is downloaded again on the next load.
		if (bitmap != null && downloader.allowCache()) {
			mMemoryCache.put(url, bitmap);
		}
		if (Constants.LOG_ENABLED) {
			Log.i(Constants.LOGTAG, (bitmap == null ? "failed: " : "loaded: ") + url);
		}
		// deliver touches the ImageView, so it is posted to the main looper instead of running on
		// the worker.
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				deliver(context, imageView, url, bitmap, fromCache, callback);
			}
		});
	}

	/** 主线程：设置图片并回调 */
	private static void deliver(Context context, ImageView imageView, String url, Bitmap bitmap,
			boolean fromCache, UrlImageViewCallback callback) {
		if (imageView != null) {
			// Another pending URL means the view has been reused for a different request. For
			// example, if a list row asked for A and then B, the late result for A is dropped
			// here.
			if (!url.equals(mPendingViews.get(imageView))) {
				// 这个ImageView已经改为显示别的url
				return;
			}
			// Cleared once delivered so the map holds only outstanding requests; its weak keys
			// also let discarded views drop out.
			mPendingViews.remove(imageView);
		}
		Drawable drawable = bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
		if (imageView != null && drawable != null) {
			imageView.setImageDrawable(drawable);
		}
		if (callback != null) {
			// The callback runs on failure as well, with a null drawable; for callback-only loads
			// imageView is null.
			callback.onLoaded(imageView, drawable, url, fromCache);
		}
	}

	/**
	 * Synchronized because workers may call it at the same time, which ensures a single Handler is
	 * created.
	 */
	private static synchronized Handler getHandler() {
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper());
		}
		return mHandler;
	}

	/**
	 * 用HttpURLConnection下载http(s)地址
	 */
	static class HttpUrlDownloader implements UrlDownloader {

		@Override
		public void download(Context c, String url, String filename, UrlDownloaderCallback callback,
				Runnable cacheFile) {
			HttpURLConnection conn = null;
			boolean called = false;
			try {
				File file = new File(filename);
				conn = (HttpURLConnection) new URL(url).openConnection();
				// Without these limits HttpURLConnection can wait indefinitely and tie up one of
				// the two workers.
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				// The request is conditional only when a cached copy exists; that file's time was
				// set from the server's Last-Modified after the previous download.
				if (cacheFile != null && file.exists()) {
					conn.setIfModifiedSince(file.lastModified());
				}
				int code = conn.getResponseCode();
				if (code == HttpURLConnection.HTTP_NOT_MODIFIED && cacheFile != null && file.exists()) {
					called = true;
					cacheFile.run();
					return;
				}
				if (code != HttpURLConnection.HTTP_OK) {
					called = true;
					callback.onDownloadComplete(this, null, filename);
					return;
				}
				InputStream in = conn.getInputStream();
				try {
					// Set before the call so that an exception thrown inside the callback does not
					// bring a second callback from the catch block.
					called = true;
					callback.onDownloadComplete(this, in, filename);
				} finally {
					in.close();
				}
				// Stamping the file with the server's Last-Modified makes the next
				// If-Modified-Since match the server's own clock.
				if (conn.getLastModified() > 0 && file.exists()) {
					file.setLastModified(conn.getLastModified());
				}
			} catch (Exception e) {
				if (Constants.LOG_ENABLED) {
					Log.e(Constants.LOGTAG, "download failed: " + url, e);
				}
				if (!called) {
					callback.onDownloadComplete(this, null, filename);
				}
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		@Override
		public boolean canDownloadUrl(String url) {
			// Only absolute http and https URLs are accepted; any other scheme leaves
			// findDownloader with no match.
			return url.startsWith("http://") || url.startsWith("https://");
		}

		@Override
		public boolean allowCache() {
			return true;
		}
	}
}
