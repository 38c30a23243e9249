/*
 * Robolectric tests drive the friends-help, merchant recommendation and push-message screens
 * against a stub server, checking what each screen shows and what reaches the stub store or the
 * share SDK requests the test inspects. Most tests log in, open a screen, wait for its list rows
 * with waitForRows, then compare the rendered text. Screens started for a result are chained by
 * follow, which builds the started activity from the starter's pending intent, and giveBack, which
 * returns that activity's result to the starter. follow only peeks at the pending intent while
 * giveBack consumes it, so each follow must come before its giveBack.
 */
package com.st.ctb.share;

import static com.st.ctb.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.st.ctb.CTBApplication;
import com.st.ctb.R;
import com.st.ctb.TestSupport;
import com.st.ctb.activity.HelpMeDetailListActivity;
import com.st.ctb.activity.HelpMeListActivity;
import com.st.ctb.activity.IHelpDetailActivity;
import com.st.ctb.activity.IHelpListActivity;
import com.st.ctb.activity.LoadingActivity;
import com.st.ctb.activity.MainActivity;
import com.st.ctb.activity.MerchantAddActivity;
import com.st.ctb.activity.MerchantListActivity;
import com.st.ctb.activity.MerchantMapActivity;
import com.st.ctb.activity.PushMsgListActivity;
import com.st.ctb.activity.SelectPicActivity;
import com.st.ctb.activity.ShareAppListActivity;
import com.st.ctb.activity.ShopTypeListActivity;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ctbserver.StubServer;

/** The jobs of friends help, merchant recommendations and messages, through their screens, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

	@Before
	public void setUp() {
		// Runs before every test, because several tests add joins, merchants or messages to the
		// stub store and later tests count or search those records.
		TestSupport.freshServer();
	}

	@Test
	public void friendsHelpJoinsAWishAndSharesItsCode() {
		// Logs in through TestSupport only; unlike login() below, no user bean is set on the
		// application here.
		TestSupport.login("13800000000", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_main6).performClick();
		ShareAppListActivity screen = TestSupport.next(main, ShareAppListActivity.class);
		// Two rows are expected, and the assertion also checks that a third wish, "洗车券", is not
		// listed.
		ListView list = waitForRows(screen, 2);
		String shown = TestSupport.textOf(list);
		assertTrue(shown, shown.contains("100元加油卡") && shown.contains("免费年检代办一次") && !shown.contains("洗车券"));
		assertEquals("49", ((TextView) row(list, 1).findViewById(R.id.tv_left)).getText().toString());
		row(list, 1).findViewById(R.id.btn_join).performClick();
		// Joining happens asynchronously, so the wait ends only once a popup window exists; that
		// popup holds the share panel read below.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
			}
		});
		String code = null;
		// Finds the join that user 1 made on wish 1 by building the key "joinUserid/shareappId",
		// such as "1/1". If several joins match, the last one wins.
		for (com.google.gson.JsonElement e : StubServer.start().store.list("share", "joins")) {
			JsonObject join = e.getAsJsonObject();
			if ("1/1".equals(join.get("joinUserid").getAsString() + "/" + join.get("shareappId").getAsString())) {
				code = join.get("code").getAsString();
			}
		}
		assertNotNull(code);
		GridView panel = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.gv_sections);

		// Panel positions 0 to 3 are Weibo, WeChat friends, WeChat moments and QQ, as the inline
		// comments label them.
		click(panel, 0); // 新浪微博
		String message = WeiboShareSDK.getLastRequest().multiMessage.textObject.text;
		// The share text must quote the wish title, carry the join code in parentheses and include
		// the APK download path.
		assertTrue(message, message.contains("“100元加油卡”") && message.contains("(" + code + ")")
				&& message.contains("/interface/download/ctb-1.1.apk"));
		// Position 1 must send WeChat scene 0 and position 2 scene 1. Each click opens a confirm
		// dialog whose positive button must be pressed, and idling the main looper lets the send
		// run before the last request is read. Every channel must carry the same text as the Weibo
		// message.
		for (int scene = 0; scene < 2; scene++) { // 微信好友, 朋友圈
			click(panel, 1 + scene);
			ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			SendMessageToWX.Req req = WXAPIFactory.getLastRequest();
			assertEquals(scene, req.scene);
			assertEquals(message, ((WXTextObject) req.message.mediaObject).text);
		}
		click(panel, 3); // QQ好友
		Bundle qq = Tencent.getLastShareParams();
		assertEquals(message, qq.getString(QQShare.SHARE_TO_QQ_SUMMARY));
		// The QQ target URL must appear inside the message, so it is the same link the text
		// carries.
		assertTrue(message.contains(qq.getString(QQShare.SHARE_TO_QQ_TARGET_URL)));
		TestSupport.pullEndsOnFailure(screen.findViewById(R.id.pull_refresh_list), true);
	}

	@Test
	public void helpedMeListsMyJoinsAndTheFriendsWhoEnteredTheCode() {
		login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.layout_bottom)).getChildAt(2).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		click((GridView) main.findViewById(R.id.model_grid), 4);
		HelpMeListActivity screen = TestSupport.next(main, HelpMeListActivity.class);
		ListView list = waitForRows(screen, 1);
		String shown = TestSupport.textOf(list);
		assertTrue(shown, shown.contains("免费年检代办一次") && shown.contains("2015-03-01/2099-12-31") && shown.contains("2/1"));
		// Clicks the list at adapter position 1 with id 0, which opens the detail screen checked
		// below.
		list.performItemClick(row(list, 1), 1, 0);
		HelpMeDetailListActivity detail = TestSupport.next(screen, HelpMeDetailListActivity.class);
		shown = TestSupport.textOf(waitForRows(detail, 1));
		// day() formats in the JVM default time zone, so the expected date string follows
		// whichever zone the test runs in.
		assertTrue(shown, shown.contains("李四") && shown.contains(day(1426140000000L)));
		TestSupport.pullEndsOnFailure(detail.findViewById(R.id.pull_refresh_list), false);
		TestSupport.pullEndsOnFailure(screen.findViewById(R.id.pull_refresh_list), true);
	}

	@Test
	public void iHelpedListsTheJoinsIHelpedAndOpensTheWish() {
		login();
		IHelpListActivity screen = Robolectric.buildActivity(IHelpListActivity.class).setup().get();
		ListView list = waitForRows(screen, 1);
		String shown = TestSupport.textOf(list);
		assertTrue(shown, shown.contains("免费年检代办一次") && shown.contains("李四") && shown.contains(day(1426230000000L)));
		TestSupport.pullEndsOnFailure(screen.findViewById(R.id.pull_refresh_list), true);
		list.performItemClick(row(list, 1), 1, 0);
		final IHelpDetailActivity detail = TestSupport.next(screen, IHelpDetailActivity.class);
		// The wish detail loads asynchronously, so the test waits until tv_desc shows the "满5位好友"
		// rule before reading the whole window.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return TestSupport.textOf(detail.findViewById(R.id.tv_desc)).contains("满5位好友");
			}
		});
		// The helper's name and the date must sit on consecutive lines of the decor view text.
		assertTrue(TestSupport.textOf(detail.getWindow().getDecorView()).contains("李四\n" + day(1426050000000L)));
		TestSupport.waitForImage((ImageView) detail.findViewById(R.id.img_logo), 96);
	}

	@Test
	public void merchantRecommendationIsSubmittedWithPhotoCategoriesAndPosition() throws Exception {
		login();
		MerchantListActivity screen = Robolectric.buildActivity(MerchantListActivity.class).setup().get();
		ListView list = waitForRows(screen, 1);
		// Each merchant row renders as name, date and status on separate lines; this existing one
		// is "已采纳".
		assertTrue(TestSupport.textOf(list).contains("江城汽车美容\n" + day(1425700000000L) + "\n已采纳"));
		screen.findViewById(R.id.title_btn_next).performClick();
		// Taking the intent consumes it from the shadow; the same intent is reused later to hand
		// the add screen's result back to this list.
		Intent addIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
		MerchantAddActivity add = Robolectric.buildActivity(MerchantAddActivity.class, addIntent).setup().get();

		// Photo flow: image_1 opens SelectPicActivity, its pick button starts ACTION_PICK, the
		// test answers with a file URI to a generated PNG, and giveBack passes SelectPic's result
		// to the add form.
		add.findViewById(R.id.image_1).performClick();
		SelectPicActivity pic = follow(add, SelectPicActivity.class);
		pic.findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(pic).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(pic).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(add))));
		giveBack(add, pic);

		add.findViewById(R.id.layout_type).performClick();
		ShopTypeListActivity types = follow(add, ShopTypeListActivity.class);
		// Checking rows 0 and 3 must yield CHECKRESULT "1,4", which is each checked row position
		// plus one, joined by commas. The form then shows the matching names.
		ListView checks = (ListView) types.findViewById(R.id.check_list);
		((CheckBox) checks.getChildAt(0).findViewById(R.id.ck_status)).setChecked(true);
		((CheckBox) checks.getChildAt(3).findViewById(R.id.ck_status)).setChecked(true);
		types.findViewById(R.id.btn_submit).performClick();
		assertEquals("1,4", shadowOf(types).getResultIntent().getStringExtra("CHECKRESULT"));
		giveBack(add, types);
		assertEquals("美容洗车,维修保养", TestSupport.textOf(add.findViewById(R.id.ed_type)).trim());

		// A simulated GPS fix stamped with the current time. The map screen's confirm returns this
		// position, and the saved lat and lng are compared to within 1e-9.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(30.55);
		here.setLongitude(114.31);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) add.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		add.findViewById(R.id.layout_map).performClick();
		MerchantMapActivity map = follow(add, MerchantMapActivity.class);
		// Idles the main looper so the map screen receives the simulated location before confirm
		// is pressed.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		map.findViewById(R.id.btn_confirm).performClick();
		giveBack(add, map);

		((EditText) add.findViewById(R.id.ed_shopname)).setText("汉口轮胎店");
		((EditText) add.findViewById(R.id.ed_shopaddr)).setText("武汉市江岸区中山大道1号");
		((EditText) add.findViewById(R.id.ed_reason)).setText("轮胎品种全");
		add.findViewById(R.id.btn_submit).performClick();
		// Submission is asynchronous; the form calling finish marks the end of a successful save.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return add.isFinishing();
			}
		});
		// Looks up the new merchant in the stub store by name to check the fields that the photo,
		// type and map steps supplied.
		JsonObject saved = StubServer.start().store.find("merchants", "merchants", "merchantName", "汉口轮胎店");
		assertEquals("美容洗车,维修保养", saved.get("types").getAsString());
		assertEquals(30.55, saved.get("lat").getAsDouble(), 1e-9);
		assertEquals(114.31, saved.get("lng").getAsDouble(), 1e-9);
		// Delivers the add screen's result code with no data to the list, which must then reload
		// and show two rows.
		shadowOf(screen).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
		list = waitForRows(screen, 2);
		// The new row is dated today and carries the status "已提交", not the "已采纳" of the older row.
		assertTrue(TestSupport.textOf(list).contains("汉口轮胎店\n" + day(System.currentTimeMillis()) + "\n已提交"));
		TestSupport.waitForImage((ImageView) row(list, 1).findViewById(R.id.img_logo), 40);
		TestSupport.pullEndsOnFailure(screen.findViewById(R.id.pull_refresh_list), true);
	}

	@Test
	public void messagesListTheUsersAndPublicOnesReloadAndGoBack() {
		login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.title_btn_msg).performClick();
		PushMsgListActivity screen = TestSupport.next(main, PushMsgListActivity.class);
		ListView list = waitForRows(screen, 2);
		String shown = TestSupport.textOf(list);
		// The first row must begin with title then time. The public notice must also be listed,
		// and "违章提醒" must not be.
		assertTrue(shown, TestSupport.textOf(row(list, 1)).startsWith("预约成功\n2015-03-10 09:30\n")
				&& shown.contains("系统公告") && !shown.contains("违章提醒"));

		JsonObject fresh = new JsonObject();
		fresh.addProperty("userid", "1");
		fresh.addProperty("title", "订单完成");
		fresh.addProperty("content", "您的年检已完成。");
		fresh.addProperty("createDate", "2015-03-12 10:00");
		// Appends straight to the stub store's message list; only a pull to refresh can bring it
		// in, and it must then appear first among three rows.
		StubServer.start().store.list("messages", "messages").add(fresh);
		TestSupport.pull(screen.findViewById(R.id.pull_refresh_list));
		list = waitForRows(screen, 3);
		assertTrue(TestSupport.textOf(row(list, 1)).startsWith("订单完成"));
		TestSupport.pullEndsOnFailure(screen.findViewById(R.id.pull_refresh_list), false);

		// back: the main screen is running, so the list just closes
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// A fake running task whose base activity is MainActivity makes back just finish the list
		// without starting anything.
		task.baseActivity = new ComponentName(main, MainActivity.class);
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		screen.findViewById(R.id.title_btn_back).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
		// opened from a notification with the app not running: back starts the app
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
		// With an empty task list, a standalone message screen's back press must start
		// LoadingActivity and finish itself.
		PushMsgListActivity alone = Robolectric.buildActivity(PushMsgListActivity.class).setup().get();
		alone.onBackPressed();
		TestSupport.next(alone, LoadingActivity.class);
		assertTrue(alone.isFinishing());
	}

	@Test
	public void merchantFormRefusesMissingFields() {
		login();
		MerchantAddActivity add = Robolectric.buildActivity(MerchantAddActivity.class).setup().get();
		String[] messages = { "商家名称不能为空", "商家地址不能为空", "推荐理由不能为空", "请选择行业分类", "请在地图上标注商家位置信息" };
		int[] fields = { R.id.ed_shopname, R.id.ed_shopaddr, R.id.ed_reason, R.id.ed_type, R.id.ed_map };
		// Each submit must toast about the first field still empty, in the order listed; filling
		// that field with "x" moves the next click on to the next check. For example, at i=0 every
		// field is empty, so the name message shows.
		for (int i = 0; i < messages.length; i++) {
			add.findViewById(R.id.btn_submit).performClick();
			assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
			((TextView) add.findViewById(fields[i])).setText("x");
		}
		// placed on the map but with no photo: the server asks for one
		add.findViewById(R.id.layout_map).performClick();
		Intent map = shadowOf(add).getNextStartedActivityForResult().intent;
		// Supplies the map result directly as a "location" double array of latitude then
		// longitude, without building MerchantMapActivity.
		shadowOf(add).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("location", new double[] { 30.55, 114.31 }));
		// With every field filled but no photo, the submit must yield "请上传商户照片". The store still
		// holds only its one merchant and the form stays open.
		assertEquals("请上传商户照片", TestSupport.click(add, R.id.btn_submit));
		assertEquals(1, StubServer.start().store.list("merchants", "merchants").size());
		assertFalse(add.isFinishing());
	}

	@Test
	public void messagesWhenLoggedOutArePublic() {
		// No login happens here, so only the public notice is expected.
		PushMsgListActivity screen = Robolectric.buildActivity(PushMsgListActivity.class).setup().get();
		String shown = TestSupport.textOf(waitForRows(screen, 1));
		assertTrue(shown, shown.contains("系统公告"));
	}

	// ---- steps ----

	static void login() {
		// Logs in, then also sets the application user to id "1", the userid that joins and
		// messages in the store refer to.
		TestSupport.login("13800000000", "123456");
		com.st.ctb.entity.interfacebean.UserBean user = new com.st.ctb.entity.interfacebean.UserBean();
		user.setUserid("1");
		user.setRealname("张三");
		CTBApplication.setUser(user);
	}

	/** The screen's list once it holds n rows (the refresh header is row -1). */
	static ListView waitForRows(Activity screen, final int n) {
		final ListView list = TestSupport.listOf(screen);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both conditions must hold: the adapter count minus the refresh header equals n,
				// and n+1 child views are laid out. For n=2 that is an adapter count of 3 and 3
				// children.
				return list.getAdapter().getCount() - 1 == n && list.getChildCount() == n + 1;
			}
		});
		return list;
	}

	static void click(AdapterView<?> view, int position) {
		// Passes the position as both the position and the item id.
		view.performItemClick(view.getChildAt(position), position, position);
	}

	static String day(long millis) {
		// Builds a new formatter on each call, using the default time zone and locale.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
	}

	/** Builds the activity the given one started for a result. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		// Peeks without consuming, so a later giveBack can still take this intent. The started
		// component must be of the requested class.
		Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands the result the finished screen set back to the screen that started it. */
	static void giveBack(Activity to, Activity finished) {
		// The finished screen must have called finish. Its result code and intent then go to the
		// starter against the starter's next pending request, which this call consumes.
		assertTrue(finished.isFinishing());
		Intent request = shadowOf(to).getNextStartedActivityForResult().intent;
		shadowOf(to).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	static File photo(Context context) throws Exception {
		// Writes a 40x30 ARGB PNG named shop.png into the cache directory, overwriting any earlier
		// file. 40 is the size the new merchant row's logo is later checked with.
		File f = new File(context.getCacheDir(), "shop.png");
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}
}
