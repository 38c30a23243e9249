/*
 * Hosts the points web page in a WebView and links it back to native screens. initContentView
 * turns on JavaScript, exposes WebAppInterface to the page as "android", and loads the page. When
 * a page from the same scheme, host and port finishes loading, the user id and auth code are
 * pushed into it through setUserInfo. The page calls toAndroidFun with a command, which is posted
 * to the UI thread and mapped either to a screen or to the share panel. Activity results and new
 * intents are passed on to the share helpers.
 */
package com.st.ctb.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.st.ctb.BaseActivity;
import com.st.ctb.CTBApplication;
import com.st.ctb.R;
import com.st.ctb.adapter.ShareListAdapter;
import com.st.ctb.entity.SectionItem;
import com.st.ctb.util.SinaWeiBo;
import com.st.ctb.util.TenecntQQShare;
import com.st.ctb.util.WeiXinShare;

import java.util.ArrayList;

public class IntegralActivity extends BaseActivity {
	private TenecntQQShare qq;
	private SinaWeiBo sina;
	private WeiXinShare weixin;
	private WebView web_content;
	/**
	 * Text sent to every share target; the qq share also passes the link as a separate argument.
	 */
	private String sharemsg = "爱我的，喜欢我的亲们，快来一起使用车途宝吧，为你提供省钱、省时、安全的车服务。 http://dwz.cn/ELIGi";
	private static final String INTEGRAL_URL = "http://www.carservice.example:9003/interface/page/getintegral";

	/**
	 * Compares scheme, host and port only and ignores path and query, so any page on the same
	 * origin as INTEGRAL_URL matches. A missing scheme or host becomes an empty string, which
	 * never equals the home values. A URL without the explicit port of INTEGRAL_URL gets -1 from
	 * getPort and so fails the match.
	 */
	private static boolean isIntegralSite(String url) {
		if (url == null) {
			return false;
		}
		Uri page = Uri.parse(url);
		Uri home = Uri.parse(INTEGRAL_URL);
		return home.getScheme().equalsIgnoreCase(page.getScheme() == null ? "" : page.getScheme())
				&& home.getHost().equalsIgnoreCase(page.getHost() == null ? "" : page.getHost())
				&& home.getPort() == page.getPort();
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled") 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sec_kill);
		sina = new SinaWeiBo(this);
		qq = new TenecntQQShare(this);
		weixin = new WeiXinShare(this);
		initContentView();
	}

	/**
	 * Bridge object that the page reaches as window.android; script can call only the method
	 * annotated with JavascriptInterface.
	 */
	public class WebAppInterface {
	    Context mContext;
	    /** Instantiate the interface and set the context */
	    WebAppInterface(Context c) {
	        mContext = c;
	    }

	    @JavascriptInterface
	    public void toAndroidFun(final String cmd) {
	    	runOnUiThread(new Runnable() {
	    		@Override
	    		public void run() {
	    			startActivityByCommand(cmd);
	    		}
	    	});
	    }
	}
	
	/**
	 * 页面跳转 注意！！！：需要登录的请用：{@link #goActivityAfterLogin}
	 * 
	 * @param cmd
	 */
	private void startActivityByCommand(String cmd) {
		// Unknown commands are ignored. Each login-gated target passes its own request number to
		// goActivityAfterLogin.
		if ("recommend".equals(cmd)) {
			goActivityAfterLogin(10, FeedBackActivity.class);
		} else if ("merchant".equals(cmd)) { //品牌商活动
			goActivityAfterLogin(9, MerchantListActivity.class);
		} else if ("share".equals(cmd)) { //应用分享
			showChoosePanel();
		} else if ("vehorder".equals(cmd)) { //车服务
			// The only screen here that opens directly, without going through the login step.
			goActivity(StationListActivity.class);
		} else if ("helpus".equals(cmd)) { //帮助我们
			goActivityAfterLogin(8, ShareAppListActivity.class);
		}
	}

	public void initContentView() {
		setTitle("领车豆");
		showBtnBack();
		web_content = (WebView) findViewById(R.id.web_content);
		web_content.setBackgroundColor(Color.WHITE);
		web_content.getSettings().setJavaScriptEnabled(true);
		web_content.addJavascriptInterface(new WebAppInterface(this), "android");
        web_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this WebView instead of being handed to an outside
                // browser.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            	
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            	// The user id and auth code are pushed only into pages that pass isIntegralSite.
            	if (!isIntegralSite(url)) {
            		return;
            	}
	    		String userid = CTBApplication.getAuthInfo().userid;
	    		String authCode = CTBApplication.getAuthInfo().authCode;
	    		// Both values are spliced into the script as single-quoted string literals.
	    		web_content.loadUrl("javascript:setUserInfo('"+userid+"','"+authCode+"')");//调用js中的setUserInfo()方法
	    		web_content.loadUrl("javascript:getUserInfo()");//调用js中的getUserInfo()方法
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
            		String description, String failingUrl) {
                Toast.makeText(IntegralActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }
        });
        // Loading starts only after the client and the bridge are set up, so the first page
        // already has both.
        web_content.loadUrl(INTEGRAL_URL);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to both qq and sina; deciding which one handles it is left to
		// the helpers.
		qq.callBack(requestCode, resultCode, data);
		sina.authCallBack(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent data) {
		super.onNewIntent(data);
		sina.handleWeiboResponse(data);
	}

	/*************************** 分享 ****************************/

	private PopupWindow mPopupWindow;
	private ShareListAdapter _sectionAdapter;

	public void showChoosePanel() {
		// The popup is built once and then reused. Its height is the ly_search view's height minus
		// the title bar's height, measured on the first call.
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(getChoosePanel(), getWidth(),
					this.findViewById(R.id.ly_search).getHeight()
							- this.findViewById(R.id.title_id).getHeight(),
					true);
			mPopupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.color.bg_popwindow));
			mPopupWindow.update();
		}
		mPopupWindow.showAsDropDown(findViewById(R.id.title_id), 0, 0);

	}

	private View getChoosePanel() {
		View view = LayoutInflater.from(this).inflate(R.layout.window_share,
				null);
		GridView gv_sections = (GridView) view.findViewById(R.id.gv_sections);
		// The adapter is created only once, but getChoosePanel inflates a new panel view each time
		// it runs.
		if (_sectionAdapter == null) {
			_sectionAdapter = new ShareListAdapter(
					this.createShareData(), this);
		}
		gv_sections.setAdapter(_sectionAdapter);
		gv_sections
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Positions follow the order of createShareData: 0 goes to sina, 1 and 2
						// go to weixin with scene 0 or 1, and 3 goes to qq.
						if (position == 0) {
							sina.sendMultiMessage(sharemsg);
						} else if (position == 3) {
							// trim removes the leading space and leaves the bare link.
							qq.shareMsgToQQ("应用分享", sharemsg, " http://dwz.cn/ELIGi".trim());
						} else if (position == 1) {
							weixin.sendMsg(sharemsg, 0);//0 微信好友；1 朋友圈
						}  else if (position == 2) { 
							weixin.sendMsg(sharemsg, 1);//0 微信好友；1 朋友圈
						}
					}
				});
		return view;
	}

	/**
	 * The order of entries here sets the grid positions that the click handler in getChoosePanel
	 * switches on, so reordering them means changing both places.
	 */
	private ArrayList<SectionItem> createShareData() {
		ArrayList<SectionItem> listSectionItem = new ArrayList<SectionItem>();
		SectionItem item = new SectionItem("新浪微博", R.drawable.btn_sina_normal);
		listSectionItem.add(item);
		item = new SectionItem("微信好友", R.drawable.btn_weixin_normal);
		listSectionItem.add(item);
		item = new SectionItem("朋友圈", R.drawable.btn_friend_normal);
		listSectionItem.add(item);
		item = new SectionItem("QQ好友", R.drawable.btn_qq_normal);
		listSectionItem.add(item);

		return listSectionItem;
	}

}
