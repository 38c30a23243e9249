package com.st.ctb.urlimageviewhelper;

import android.content.Context;

import java.io.InputStream;

public interface UrlDownloader {
	static interface UrlDownloaderCallback {
		
		/**
		 * called by the downloader when the download is complete or failed, with either stream param being null or not
		 * if the stream is not null then there is data available, otherwise there was an error
		 * @param UrlDownloader
		 * @param stream
		 */		
		public abstract void onDownloadComplete(UrlDownloader UrlDownloader, InputStream stream, String filename);
	}
	
	/**
	 * Download the specified url to the output file.
	 * @param c context
	 * @param url url
	 * @param filename output filename
	 * @param callback callback to call with download results
	 * @param cacheFile cached file if available
	 */
	public abstract void download(Context c, String url, String filename, UrlDownloaderCallback callback, Runnable cacheFile);

	/**
	 * can the specified url be downloaded with this downloader?
	 * @param url url
	 * @return true if the downloader is apt to download the specified url
	 */
	public abstract boolean canDownloadUrl(String url);
	
	/**
	 * should the loaded image be memory cached?
	 * @return true cache in memory
	 */
	public abstract boolean allowCache();
}
