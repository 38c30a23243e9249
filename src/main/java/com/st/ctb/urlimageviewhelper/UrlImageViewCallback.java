package com.st.ctb.urlimageviewhelper;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Callback invoked when an image for a url has been loaded.
 */
public interface UrlImageViewCallback {
	/**
	 * Called after the drawable for the given url has been loaded.
	 * @param view image view to set
	 * @param drawable loaded drawable
	 * @param url given url
	 * @param loadedFromCache whether the drawable came from the cache
	 */
	void onLoaded(ImageView view, Drawable drawable, String url, boolean loadedFromCache);
}
