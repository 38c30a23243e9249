/*
 * Downloads an APK on a background thread, then on the main thread either opens the package
 * installer for the saved file or shows a failure toast, and stops the request. onStartCommand
 * reads the URL extra, download streams the response body into the app files directory, and
 * install launches a view intent with the APK MIME type. The main-looper handler created in
 * onCreate carries the result back to the UI thread.
 */
package com.st.ctb.util;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载新版本安装包，下载完成后打开安装界面
 */
public class DownloadApkService extends Service {
	private static final String SERVICE_EXTRA_DOWNLOAD_URL = "DownloadApkService.SERVICE_EXTRA_DOWNLOAD_URL";
	private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

	private Handler mHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		// Bound to the main looper so the toast and installer launch in the posted runnable run on
		// the UI thread.
		mHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String url = intent == null ? null : intent.getStringExtra(SERVICE_EXTRA_DOWNLOAD_URL);
		// Without a URL there is nothing to download, so the request ends at once and is not
		// restarted.
		if (url == null || url.length() == 0) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		Toast.makeText(this, "正在后台下载新版本", Toast.LENGTH_SHORT).show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File apk = download(url);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (apk != null) {
							install(apk);
						} else {
							Toast.makeText(DownloadApkService.this, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
						// stopSelf with this request's startId leaves the service running if a
						// newer start request has arrived.
						stopSelf(startId);
					}
				});
			}
		}).start();
		return START_NOT_STICKY;
	}

	/** 下载到应用的外部文件目录(不可用时用内部目录)，失败返回null */
	private File download(String url) {
		File dir = getExternalFilesDir(null);
		if (dir == null) {
			dir = getFilesDir();
		}
		String name = Uri.parse(url).getLastPathSegment();
		// Falls back to update.apk when the last path segment is missing or does not end in .apk.
		if (name == null || !name.endsWith(".apk")) {
			name = "update.apk";
		}
		File file = new File(dir, name);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Any status other than 200 fails before the output file is opened, so there is
			// nothing to delete.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			// Removes a partly written file so a failed download leaves no truncated APK behind.
			file.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 打开安装界面 */
	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), APK_MIME_TYPE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
