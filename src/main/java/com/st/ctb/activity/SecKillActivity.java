/*
 * Shows the flash-sale activity list page in a WebView with JavaScript enabled and links the page
 * and the app in both directions. Every link the page opens is loaded in the same WebView. After
 * each page finishes loading, a page on the app server's scheme, host and port is given the
 * signed-in user's id and auth code through setUserInfo. getActList is then called on every
 * finished page. The page calls back through the object exposed as "android" to open the detail
 * screen for a chosen activity.
 */
package com.st.ctb.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.st.ctb.BaseActivity;
import com.st.ctb.CTBApplication;
import com.st.ctb.R;

public class SecKillActivity extends BaseActivity {
	private static final String ACT_LIST_URL = "http://www.appserver.example:9003/interface/page/actlist";
	private WebView web_content;


	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sec_kill);

		initContentView();
	}

	public void initContentView() {
		setTitle("秒杀");
		showBtnBack();

		web_content = (WebView) findViewById(R.id.web_content);
		web_content.setBackgroundColor(Color.WHITE);

		WebSettings webSettings = web_content.getSettings();
		webSettings.setJavaScriptEnabled(true);

		// Exposed under the name "android", so page script calls android.actDetail(id); only
		// methods marked @JavascriptInterface are reachable from script.
		web_content.addJavascriptInterface(new WebAppInterface(this), "android");

		web_content.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading	(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				// Credentials are sent only when the finished page is on the same origin as
				// ACT_LIST_URL, while getActList below is called for any page.
				if (isAppServerUrl(url)) {
					String userId = CTBApplication.getAuthInfo().userid;
					String authCode = CTBApplication.getAuthInfo().authCode;
					web_content.loadUrl("javascript:setUserInfo('"+userId+"','"+authCode+"')");
				}

				web_content.loadUrl("javascript:getActList()");
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(SecKillActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
			}
		});

		web_content.loadUrl(ACT_LIST_URL);
	}

	/**
	 * Compares only scheme, host and port with ACT_LIST_URL; path and query are ignored. A URL
	 * without an explicit port gives getPort() == -1, so it does not match the list URL's port
	 * 9003.
	 */
	private static boolean isAppServerUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		Uri base = Uri.parse(ACT_LIST_URL);
		return base.getScheme().equalsIgnoreCase(target.getScheme())
				&& base.getHost().equalsIgnoreCase(target.getHost())
				&& base.getPort() == target.getPort();
	}

	public class WebAppInterface  {
		Context mContext;

		WebAppInterface(Context c) {
			mContext = c;
		}

		/**
		 * WebView calls this on a background thread. It puts the id string into the ACTID extra
		 * and starts ActDetailtivity from the activity held in mContext.
		 */
		@JavascriptInterface
		public void actDetail(String num) {
			Intent mIntent = new Intent(SecKillActivity.this, ActDetailtivity.class);
			mIntent.putExtra("ACTID", num);
			mContext.startActivity(mIntent);
		}
	}


}
