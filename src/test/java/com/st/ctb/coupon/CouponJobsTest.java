/*
 * Drives the flash-sale, my-coupons, points and contributions screens under Robolectric against a
 * server that TestSupport.freshServer resets before each test, then logs in so every screen has an
 * auth code to send. The RecordingWebView shadow appends every loadUrl to one static list, and
 * pageLoadedBy reads it by position: entry 0 is the page URL, and the later entries are the
 * javascript: calls a screen makes once onPageFinished fires. setUp clears that list, which keeps
 * those positions valid from test to test. JavaScript bridges are reached through the shadow's
 * registered "android" interface, and the coupon tabs through a reflected field.
 */
package com.st.ctb.coupon;

import static com.st.ctb.TestSupport.row;
import static com.st.ctb.TestSupport.rows;
import static com.st.ctb.TestSupport.text;
import static com.st.ctb.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.st.ctb.CTBApplication;
import com.st.ctb.R;
import com.st.ctb.TestSupport;
import com.st.ctb.activity.ActDetailtivity;
import com.st.ctb.activity.ActSuccessActivity;
import com.st.ctb.activity.CouponDetailActivity;
import com.st.ctb.activity.CouponListActivity;
import com.st.ctb.activity.FeedBackActivity;
import com.st.ctb.activity.IntegralActivity;
import com.st.ctb.activity.LoginActivity;
import com.st.ctb.activity.MainActivity;
import com.st.ctb.activity.MerchantListActivity;
import com.st.ctb.activity.SecKillActivity;
import com.st.ctb.activity.ShareAppListActivity;
import com.st.ctb.activity.StationListActivity;
import com.st.ctb.activity.UserIntegralListActivity;
import com.st.ctb.entity.AuthInfo;
import com.st.ctb.refreshview.PullToRefreshListView;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.tauth.Tencent;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import ctbserver.StubServer;

/** Flash sales, my coupons, the points page and my contributions, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CouponJobsTest.RecordingWebView.class)
public class CouponJobsTest {
	/**
	 * Expected text for every share target in pointsPageCommandsOpenScreensAndSharePanel; each of
	 * the four panel entries is checked against it.
	 */
	private static final String SHARE_MSG = "爱我的，喜欢我的亲们，快来一起使用车途宝吧，为你提供省钱、省时、安全的车服务。 http://dwz.cn/ELIGi";

	/** A web view that keeps every URL it is told to load (javascript: calls included). */
	@Implements(WebView.class)
	public static class RecordingWebView extends ShadowWebView {
		/**
		 * Static, so it collects from every web view in the process and is shared by all tests in
		 * the class; setUp clears it before each test.
		 */
		static final List<String> loaded = new ArrayList<String>();

		@Implementation
		protected void loadUrl(String url) {
			loaded.add(url);
			// Delegating after recording keeps ShadowWebView's own handling of the URL.
			super.loadUrl(url);
		}
	}

	/**
	 * Session from setUp; its authCode is what the web screens must pass to setUserInfo and what
	 * the direct server requests send.
	 */
	private AuthInfo auth;

	@Before
	public void setUp() {
		// The reset comes before login so the session exists on the fresh server and no joins or
		// coupon states leak in from another test.
		TestSupport.freshServer();
		RecordingWebView.loaded.clear();
		auth = TestSupport.login("13800000000", "123456");
	}

	@Test
	public void flashSaleFromTheActListToAJoinedCoupon() throws Exception {
		// setup() runs the activity through create, start and resume, so its buttons respond to
		// clicks.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_main1).performClick();
		SecKillActivity sale = TestSupport.next(main, SecKillActivity.class);
		// The screen must first hand the session to the page and then ask for the act list, in
		// that order, as javascript: calls after loading.
		String page = pageLoadedBy(sale, "setUserInfo('1','" + auth.authCode + "')", "getActList()");
		assertTrue(page.contains("function getActList("));
		assertTrue(page.contains("上线检测20元抵用券"));
		// Act 4 is seeded as ended, so the page offers no detail call for it, while act 2 is still
		// open.
		assertFalse(page.contains("android.actDetail('4')")); // ended
		assertTrue(page.contains("android.actDetail('2')"));
		((SecKillActivity.WebAppInterface) shadowOf(web(sale)).getJavascriptInterface("android")).actDetail("2");

		final ActDetailtivity detail = TestSupport.next(sale, ActDetailtivity.class);
		waitForText(detail, R.id.tv_title, "上线检测20元抵用券");
		assertEquals("优惠金额：20元", text(detail, R.id.tv_realprice));
		assertEquals("共50个", text(detail, R.id.tv_count));
		assertEquals("2016-03-01 到 2030-12-31", text(detail, R.id.act_date));
		assertEquals("限量50张，预约年审上线检测可抵20元，每人限领一张。", text(detail, R.id.tv_desc));
		final ImageView logo = (ImageView) detail.findViewById(R.id.img_logo);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return logo.getBackground() != null;
			}
		});
		// The logo fills the width that detail reports and keeps a 360:150 ratio; a width of 720
		// gives 720 * 150 / 360 = 300, and the delta of 1 absorbs integer rounding.
		assertEquals(detail.getWidth(), logo.getLayoutParams().width);
		assertEquals(detail.getWidth() * 150 / 360, logo.getLayoutParams().height, 1);

		// Joining goes to the server, and only its reply starts the success screen, so the test
		// polls until an activity has been started.
		detail.findViewById(R.id.btn_submit).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(detail).peekNextStartedActivity() != null;
			}
		});
		ActSuccessActivity success = TestSupport.next(detail, ActSuccessActivity.class);
		assertEquals("2016-03-01 到 2030-12-31", text(success, R.id.tv_date));
		// Reads the act's stored joinnum straight from the server's coupons store, apart from what
		// any screen shows.
		assertEquals(50, StubServer.start().store.find("coupons", "acts", "planId", "2").get("joinnum").getAsInt());
		// Refetches the list part of the page for this user: the entry for act 2 must carry the
		// joined mark on the same line as its actDetail call; (?s) lets .* span lines, while
		// [^\n]* keeps the mark on that line.
		assertTrue(get(RecordingWebView.loaded.get(0) + "?part=list&userid=1&authCode=" + auth.authCode).matches("(?s).*actDetail\\('2'\\)[^\\n]*已参与.*"));

		success.findViewById(R.id.btn_coupon).performClick();
		CouponListActivity coupons = TestSupport.next(success, CouponListActivity.class);
		// Tab 0 holds unused coupons; two rows after the join, with the joined act's coupon in row
		// 1.
		ListView unused = waitForRows(coupons, 0, 2);
		assertTrue(TestSupport.textOf(row(unused, 1)).contains("上线检测20元抵用券"));
	}

	@Test
	public void myCouponsTabsLoadByStateAndOpenTheDetail() {
		CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class).setup().get();
		ListView unused = waitForRows(coupons, 0, 1);
		// Climbs from the inner ListView to the pull-to-refresh view that pullEndsOnFailure is
		// given.
		TestSupport.pullEndsOnFailure((View) unused.getParent().getParent(), true);
		assertEquals("50元\n年审代办立减50元\n有效期   2016-03-01 到 2030-12-31\n未使用\n", TestSupport.textOf(row(unused, 1)));
		// Each tab click loads coupons of its own state, tab 1 used and tab 2 expired, each with
		// one seeded row.
		coupons.findViewById(R.id.tv_used).performClick();
		assertTrue(TestSupport.textOf(row(waitForRows(coupons, 1, 1), 1)).contains("春节年审特惠\n有效期   2016-01-01 到 2016-02-29\n已使用"));
		coupons.findViewById(R.id.tv_overdate).performClick();
		assertTrue(TestSupport.textOf(row(waitForRows(coupons, 2, 1), 1)).contains("元宵年审立减"));

		unused.performItemClick(row(unused, 1), 1, 0);
		CouponDetailActivity detail = TestSupport.next(coupons, CouponDetailActivity.class);
		assertEquals("50", text(detail, R.id.tv_price));
		assertEquals("年审代办立减50元", text(detail, R.id.ed_name));
		assertEquals("2016-03-01 到 2030-12-31", text(detail, R.id.ed_time));
		assertEquals("50元", text(detail, R.id.ed_money));
		assertEquals("未使用", text(detail, R.id.ed_state));
		assertEquals("CPN001", text(detail, R.id.ed_code));
		assertEquals("2030-12-31", text(detail, R.id.ed_overtime));
	}

	@Test
	public void pointsPageCommandsOpenScreensAndSharePanel() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_main3).performClick();
		IntegralActivity points = TestSupport.next(main, IntegralActivity.class);
		// The points page gets the session first and then its getUserInfo call.
		String page = pageLoadedBy(points, "setUserInfo('1','" + auth.authCode + "')", "getUserInfo()");
		assertTrue(page.contains("function getUserInfo("));
		IntegralActivity.WebAppInterface bridge = (IntegralActivity.WebAppInterface) shadowOf(web(points))
				.getJavascriptInterface("android");
		// Paired arrays: each bridge command must open the screen at the same index in opens.
		String[] cmds = { "recommend", "merchant", "vehorder", "helpus" };
		Class<?>[] opens = { FeedBackActivity.class, MerchantListActivity.class, StationListActivity.class,
				ShareAppListActivity.class };
		for (int i = 0; i < cmds.length; i++) {
			assertTrue(page.contains("android.toAndroidFun('" + cmds[i] + "')"));
			bridge.toAndroidFun(cmds[i]);
			// getNextStartedActivity consumes the intent, so each pass of the loop sees only the
			// one its own command started.
			assertEquals(opens[i].getName(), shadowOf(points).getNextStartedActivity().getComponent().getClassName());
		}
		CTBApplication.setAuthInfo(null); // logged out: helping asks for the login first
		bridge.toAndroidFun("helpus");
		Intent login = shadowOf(points).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login intent carries fromActivity 8 for this caller; 0 would mean the extra is
		// missing.
		assertEquals(8, login.getIntExtra("fromActivity", 0));

		assertTrue(page.contains("android.toAndroidFun('share')"));
		// the page's script calls the bridge on a thread of its own
		final Throwable[] thrown = new Throwable[1];
		// A separate thread stands for the page's script thread; an exception there would not fail
		// the test by itself, so it is captured and checked after join.
		Thread script = new Thread(new Runnable() {
			public void run() {
				try {
					bridge.toAndroidFun("share");
				} catch (Throwable t) {
					thrown[0] = t;
				}
			}
		});
		script.start();
		script.join();
		assertNull(thrown[0]);
		// Idling the main looper runs what the bridge posted, so the share popup exists before it
		// is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		GridView panel = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.gv_sections);
		// Item 0 sends the message at once through WeiboShareSDK, without a dialog.
		panel.performItemClick(null, 0, 0);
		assertEquals(SHARE_MSG, WeiboShareSDK.getLastRequest().multiMessage.textObject.text);
		// Items 1 and 2 open an editable dialog prefilled with the message; confirming sends a
		// request whose scene equals the loop index, 0 and then 1.
		for (int scene = 0; scene < 2; scene++) {
			panel.performItemClick(null, 1 + scene, 1 + scene);
			AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(SHARE_MSG, ((EditText) shadowOf(edit).getView()).getText().toString());
			edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			SendMessageToWX.Req req = WXAPIFactory.getLastRequest();
			assertEquals(scene, req.scene);
			assertEquals(SHARE_MSG, ((WXTextObject) req.message.mediaObject).text);
		}
		// Item 3 passes both the message as summary and the short link as target URL.
		panel.performItemClick(null, 3, 3);
		assertEquals(SHARE_MSG, Tencent.getLastShareParams().getString(QQShare.SHARE_TO_QQ_SUMMARY));
		assertEquals("http://dwz.cn/ELIGi", Tencent.getLastShareParams().getString(QQShare.SHARE_TO_QQ_TARGET_URL));
	}

	@Test
	public void contributionsListThePointsRecordsNewestFirst() throws Exception {
		get("http://localhost:" + StubServer.start().port + "/interface/signin?userid=1&authCode=" + auth.authCode);
		Activity screen = Robolectric.buildActivity(UserIntegralListActivity.class).setup().get();
		final ListView list = TestSupport.listOf(screen);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == 3;
			}
		});
		// The sign-in row carries today's date and time, so only its shape is matched.
		assertTrue(TestSupport.textOf(row(list, 1)).matches("每日签到\n\\d{4}-\\d\\d-\\d\\d .*\n\\+5\n"));
		assertEquals("推荐商户\n2015-03-08 15:40:00\n+20\n", TestSupport.textOf(row(list, 2)));
		assertEquals("注册赠送\n2015-03-01 09:12:00\n+100\n", TestSupport.textOf(row(list, 3)));
		TestSupport.pullEndsOnFailure(screen.findViewById(R.id.pull_refresh_list), true);
	}

	// ---- steps ----

	private static WebView web(Activity a) {
		return (WebView) a.findViewById(R.id.web_content);
	}

	/**
	 * The page the web screen loaded, fetched from the server; the page then finishes loading and the
	 * screen calls the page's functions, which the page must define.
	 */
	private static String pageLoadedBy(Activity a, String... calls) throws Exception {
		// Entry 0 must be the page URL; it is fetched directly so the test can look into the
		// page's script.
		String url = RecordingWebView.loaded.get(0);
		String page = get(url);
		// Firing onPageFinished by hand is what makes the screen issue its javascript: calls,
		// recorded from entry 1 on.
		shadowOf(web(a)).getWebViewClient().onPageFinished(web(a), url);
		for (int i = 0; i < calls.length; i++) {
			assertEquals("javascript:" + calls[i], RecordingWebView.loaded.get(1 + i));
			// Cuts each call after its '(' ("getActList()" gives "getActList("), so the page must
			// define a function of that name.
			assertTrue(page.contains("function " + calls[i].substring(0, calls[i].indexOf('(') + 1)));
		}
		return page;
	}

	private static String get(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		// The \A delimiter makes next() return the whole stream as one token; an empty response
		// would throw instead of giving "".
		String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return text;
	}

	/** The list of the coupon screen's tab, once it has loaded that number of rows. */
	@SuppressWarnings("unchecked")
	private static ListView waitForRows(CouponListActivity a, int tab, final int count) {
		try {
			// mViewArray holds one page view per tab, indexed as the tab argument.
			Field f = CouponListActivity.class.getDeclaredField("mViewArray");
			f.setAccessible(true);
			View page = ((List<View>) f.get(a)).get(tab);
			final PullToRefreshListView pull = (PullToRefreshListView) page.findViewById(R.id.pull_refresh_list);
			TestSupport.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					// A tab counts as loaded once its header's pull_date text is non-empty; only
					// then is the row count asserted exactly.
					return ((TextView) pull.getHeaderLayout().findViewById(R.id.pull_date)).length() > 0;
				}
			});
			assertEquals(count, rows(pull.getRefreshableView()));
			return pull.getRefreshableView();
		} catch (ReflectiveOperationException e) {
			// Reflection failures come out unchecked, so callers need no throws clause.
			throw new RuntimeException(e);
		}
	}
}
