/*
 * Tests the main screen's personal-centre and settings tabs against StubServer with Robolectric.
 * It covers profile display and daily sign-in, the feature grid, logout, invite codes, and profile
 * editing with a head-picture upload. It also covers feedback, the push switch, the update check
 * and the APK download. Helpers log in directly through TestSupport.login and then open
 * MainActivity on a tab chosen by tag, so each screen loads with an AuthInfo already set. startApp
 * relaunches through LoadingActivity to refresh the application's appinfo, which the settings
 * tab's version and update views reflect in these tests.
 */
package com.st.ctb.account;

import static com.st.ctb.TestSupport.click;
import static com.st.ctb.TestSupport.text;
import static com.st.ctb.TestSupport.type;
import static com.st.ctb.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.st.ctb.CTBApplication;
import com.st.ctb.R;
import com.st.ctb.TestSupport;
import com.st.ctb.activity.CouponListActivity;
import com.st.ctb.activity.FeedBackActivity;
import com.st.ctb.activity.HelpMeListActivity;
import com.st.ctb.activity.IHelpListActivity;
import com.st.ctb.activity.InviteDialogActivity;
import com.st.ctb.activity.LoadingActivity;
import com.st.ctb.activity.LoginActivity;
import com.st.ctb.activity.MainActivity;
import com.st.ctb.activity.ModifyActivity;
import com.st.ctb.activity.OrderListActivity;
import com.st.ctb.activity.SelectPicActivity;
import com.st.ctb.activity.UserIntegralListActivity;
import com.st.ctb.db.SharedPreferenceProvider;
import com.st.ctb.entity.interfacebean.UserBean;
import com.st.ctb.util.DownloadApkService;
import com.st.ctb.view.SwitchButton;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ctbserver.StubServer;

/** The personal centre and settings jobs, from the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

	@Before
	public void setUp() {
		TestSupport.freshServer();
	}

	/** The main screen on the given tab (1 home, 2 personal centre, 3 settings). */
	private static MainActivity mainOn(int tab) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.layout_bottom).findViewWithTag(tab).performClick();
		// Idles the main looper so that work posted by the tab click runs before the caller
		// inspects the screen.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * Logs in as the seeded user 13800000000 (userid 1). It then waits until that name is shown,
	 * which marks the profile as loaded.
	 */
	private static MainActivity personalCentre() {
		TestSupport.login("13800000000", "123456");
		MainActivity main = mainOn(2);
		waitForText(main, R.id.name, "13800000000");
		return main;
	}

	/** Waits until the image view shows a picture whose centre is close to the colour. */
	private static void waitForPicture(final ImageView view, final int rgb) {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Drawable d = view.getDrawable();
				if (!(d instanceof BitmapDrawable)) {
					return false;
				}
				Bitmap b = ((BitmapDrawable) d).getBitmap();
				// Only the centre pixel is sampled, so borders or padding in the drawable don't
				// matter.
				int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
				// A sum of absolute RGB channel differences below 30 counts as a match, which
				// tolerates scaling or compression. For example, pure red 255,0,0 against a pixel
				// 245,10,5 gives 10+10+5 = 25 and passes.
				return Math.abs(Color.red(p) - Color.red(rgb)) + Math.abs(Color.green(p) - Color.green(rgb))
						+ Math.abs(Color.blue(p) - Color.blue(rgb)) < 30;
			}
		});
	}

	@Test
	public void personalCentreShowsTheUserSignsInOnceADayOpensTheGridAndLogsOut() {
		MainActivity main = personalCentre();
		// The seed data gives user 1 an integral of 120.
		assertEquals("积分：120", text(main, R.id.score));
		waitForPicture((ImageView) main.findViewById(R.id.icon_head), 0x8e5bc9);

		// Signing in adds 5, so the label becomes 125 and the store gains a record of 5 for user
		// 1.
		assertEquals("签到成功，积分+5", click(main, R.id.sign));
		waitForText(main, R.id.score, "积分：125");
		JsonArray records = StubServer.start().store.list("accounts", "integrals");
		JsonObject last = records.get(records.size() - 1).getAsJsonObject();
		assertEquals("1", last.get("userid").getAsString());
		assertEquals(5, last.get("integral").getAsInt());
		// A second sign-in on the same day is refused by toast. The button stays enabled and the
		// stored integral stays at 125.
		assertEquals("今天已经签到过了，明天再来吧", click(main, R.id.sign));
		assertTrue(main.findViewById(R.id.sign).isEnabled());
		assertEquals(125, StubServer.start().store.user("1").get("integral").getAsInt());

		GridView grid = (GridView) main.findViewById(R.id.model_grid);
		// Grid positions 0 to 4 open these screens in this order; position 5 dials instead.
		Class<?>[] opens = { OrderListActivity.class, CouponListActivity.class, UserIntegralListActivity.class,
				IHelpListActivity.class, HelpMeListActivity.class };
		for (int i = 0; i < opens.length; i++) {
			// performItemClick with a null view still reaches the grid's item click listener with
			// the position and id.
			grid.performItemClick(null, i, i);
			assertEquals(opens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		grid.performItemClick(null, 5, 5);
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());

		// Logout clears AuthInfo and at once asks for login for a result. Cancelling that login
		// returns the title to the home tab.
		assertEquals("退出成功", click(main, R.id.exit));
		assertNull(CTBApplication.getAuthInfo());
		IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
		shadowOf(main).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
		assertEquals("首页", main.getTitle().toString());
	}

	@Test
	public void headTappedWithoutTheUsersDataOpensNothing() {
		TestSupport.login("13800000000", "123456");
		// endSession swaps in an authCode the server refuses, so opening the tab fails and the
		// user's data never loads.
		TestSupport.endSession();
		MainActivity main = mainOn(2);
		assertEquals("登录已过期，请重新登录", TestSupport.waitForToast());
		main.findViewById(R.id.icon_head).performClick();
		// Without loaded user data, the head click starts no activity for a result.
		assertNull(shadowOf(main).getNextStartedActivityForResult());
	}

	@Test
	public void inviteCodeOfAFriendsHelpJoinIsAccepted() {
		MainActivity main = personalCentre();
		main.findViewById(R.id.invite).performClick();
		IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		InviteDialogActivity invite = Robolectric.buildActivity(InviteDialogActivity.class, asked.intent).setup().get();
		// For an unknown code, only a non-empty toast and the dialog staying open are checked.
		type(invite, R.id.invite_code, "NOPE99");
		assertTrue(click(invite, R.id.btn_agreed).length() > 0);
		assertFalse(invite.isFinishing());
		// user 2's join issued INV001
		type(invite, R.id.invite_code, "INV001");
		click(invite, R.id.btn_agreed);
		assertTrue(invite.isFinishing());
		// An accepted code closes the dialog with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(invite).getResultCode());
		JsonArray helps = StubServer.start().store.list("share", "helps");
		// The newest help record names user 1 and that user's seeded real name.
		JsonObject help = helps.get(helps.size() - 1).getAsJsonObject();
		assertEquals("1", help.get("userid").getAsString());
		assertEquals("张三", help.get("realname").getAsString());
	}

	@Test
	public void editProfileChangesTheNameAndUploadsTheHeadPicture() throws Exception {
		MainActivity main = personalCentre();
		main.findViewById(R.id.icon_head).performClick();
		IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
		ModifyActivity modify = Robolectric.buildActivity(ModifyActivity.class, edit.intent).setup().get();
		assertEquals("张三", text(modify, R.id.tv_realname));
		type(modify, R.id.tv_realname, " ");
		// A name of a single space is refused like an empty one.
		assertEquals("真实姓名不能为空", click(modify, R.id.btn_submit));
		type(modify, R.id.tv_realname, "张小三");
		assertEquals("修改成功", click(modify, R.id.btn_submit));
		assertTrue(modify.isFinishing());
		// The current UserBean is kept so the wait below can detect when the reload replaces the
		// object.
		final UserBean edited = CTBApplication.getUserBean();
		// Passes ModifyActivity's own result code to MainActivity, as the system would on return.
		shadowOf(main).receiveResult(edit.intent, shadowOf(modify).getResultCode(), null);
		// the personal centre reloads the user, whose new name opens the form next time
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// An identity comparison, so a reload with any content ends the wait.
				return CTBApplication.getUserBean() != edited;
			}
		});
		assertEquals("张小三", CTBApplication.getUserBean().getRealname());
		main.findViewById(R.id.icon_head).performClick();
		edit = shadowOf(main).getNextStartedActivityForResult();
		modify = Robolectric.buildActivity(ModifyActivity.class, edit.intent).setup().get();
		assertEquals("张小三", text(modify, R.id.tv_realname));
		// pick a red picture from the album
		modify.findViewById(R.id.icon_head).performClick();
		// Tapping the head inside ModifyActivity asks for SelectPicActivity for a result.
		IntentForResult select = shadowOf(modify).getNextStartedActivityForResult();
		SelectPicActivity pic = Robolectric.buildActivity(SelectPicActivity.class, select.intent).setup().get();
		pic.findViewById(R.id.btn_pick_photo).performClick();
		IntentForResult pick = shadowOf(pic).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Writes a 200 by 200 all-red PNG to the cache directory. Its file Uri is returned below
		// as the album pick's data.
		Bitmap red = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		File photo = new File(pic.getCacheDir(), "album.png");
		FileOutputStream out = new FileOutputStream(photo);
		red.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(pic).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// SelectPicActivity finishes once it gets the picture, and its result intent is handed up
		// to ModifyActivity.
		assertTrue(pic.isFinishing());
		// Earlier toasts are cleared so that waitForToast sees the upload's toast.
		ShadowToast.reset();
		shadowOf(modify).receiveResult(select.intent, Activity.RESULT_OK, shadowOf(pic).getResultIntent());
		assertEquals("头像上传成功", TestSupport.waitForToast());
		assertTrue(modify.isFinishing());
		// After the upload, the stored logo path for user 1 starts with image/upload.
		assertTrue(StubServer.start().store.user("1").get("logo").getAsString().startsWith("image/upload"));
		shadowOf(main).receiveResult(edit.intent, shadowOf(modify).getResultCode(), null);
		// Once MainActivity gets the result, its head view must end up showing red.
		waitForPicture((ImageView) main.findViewById(R.id.icon_head), Color.RED);
	}

	@Test
	public void feedbackFromSettingsIsStoredWithThanks() {
		MainActivity main = mainOn(3);
		main.findViewById(R.id.layout_feedback).performClick();
		// logged out: login first, which then opens feedback
		LoginActivity login = TestSupport.next(main, LoginActivity.class);
		type(login, R.id.account_username, "13800000000");
		type(login, R.id.account_password, "123456");
		// finish clicks login and waits for the screen to close. LoginActivity then starts
		// FeedBackActivity itself, which next() checks.
		AccountJobsTest.finish(login);
		FeedBackActivity feedback = TestSupport.next(login, FeedBackActivity.class);
		// Submitting with no content is refused.
		assertEquals("请输入内容", click(feedback, R.id.btn_submit));
		type(feedback, R.id.ed_content, "希望增加更多车检站");
		assertEquals("诚挚感谢您的意见！", click(feedback, R.id.btn_submit));
		assertTrue(feedback.isFinishing());
		// get(0) expects this to be the first feedback in the store after the reset.
		JsonObject stored = StubServer.start().store.list("accounts", "feedbacks").get(0).getAsJsonObject();
		assertEquals("1", stored.get("userid").getAsString());
		assertEquals("希望增加更多车检站", stored.get("remark").getAsString());
	}

	/** Starts the app as the launcher does, so that it asks the server for the offered release. */
	private static void startApp() {
		// The guide is skipped so that LoadingActivity goes straight to its later-run work.
		SharedPreferenceProvider.putIsGuide("isGuide", false);
		final CTBApplication app = (CTBApplication) RuntimeEnvironment.getApplication();
		// appinfo is cleared so the wait below can tell that a fresh answer arrived.
		app.appinfo = null;
		ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return app.appinfo != null;
			}
		});
		// The loading screen is destroyed once appinfo is in, so it doesn't linger into the test.
		loading.destroy();
	}

	@Test
	public void settingsSwitchPushCheckForUpdatesAndDownloadTheNewOne() throws Exception {
		// the server's release is the app's own version
		StubServer.start().store.area("upgrade").getAsJsonObject("m_ad").addProperty("versionno", "1.0");
		// With versionno set to 1.0, equal to the app's version, the loaded release isn't newer.
		// Settings therefore hides img_update and the update click reports that no update is
		// needed.
		startApp();
		MainActivity main = mainOn(3);
		assertEquals("版本号1.0", text(main, R.id.tv_version));
		assertEquals(View.GONE, main.findViewById(R.id.img_update).getVisibility());
		assertEquals("已是最新版本，无需更新", click(main, R.id.layout_update));

		// the push switch is kept and starts or stops push work with the manifest's key
		SwitchButton push = (SwitchButton) main.findViewById(R.id.switch_newmsg);
		// Push starts checked and working.
		assertTrue(push.isChecked() && PushManager.isWorking());
		push.performClick();
		assertFalse(PushManager.isWorking());
		// Turning the switch off stops push and stores the string false under switch_pushmsg.
		assertEquals("false", SharedPreferenceProvider.getString("switch_pushmsg", null));
		// A new MainActivity reads the stored switch back as off.
		main = mainOn(3);
		push = (SwitchButton) main.findViewById(R.id.switch_newmsg);
		assertFalse(push.isChecked() || PushManager.isWorking());
		push.performClick();
		// Turning it on again restarts push with the manifest's API key value and the API-key
		// login type.
		assertTrue(PushManager.isWorking());
		assertEquals("YOUR_API_KEY", PushManager.getApiKey());
		assertEquals(PushConstants.LOGIN_TYPE_API_KEY, PushManager.getLoginType());

		// the server offers 1.1 (its seed): the main screen and "check update" offer it
		StubServer.reset();
		startApp();
		main = mainOn(3);
		// Dismisses the update dialog that the main screen shows on opening.
		ShadowDialog.getLatestDialog().dismiss();
		assertEquals(View.VISIBLE, main.findViewById(R.id.img_update).getVisibility());
		main.findViewById(R.id.layout_update).performClick();
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		// Confirming the offer closes the dialog and starts the download service.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(offer.isShowing());
		Intent start;
		// Skips services started earlier, such as DownloadService, until DownloadApkService's
		// intent comes up.
		do {
			start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!DownloadApkService.class.getName().equals(start.getComponent().getClassName()));
		// The service is created and started by hand with the captured intent, because Robolectric
		// doesn't run started services on its own.
		Robolectric.buildService(DownloadApkService.class, start).create().startCommand(0, 1);
		final Intent[] install = new Intent[1];
		// Polls the app-level started activities for an ACTION_VIEW intent, the install request,
		// and keeps it once seen.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) {
					install[0] = i;
				}
				return install[0] != null;
			}
		});
		// This is the standard MIME type for an Android package file.
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The downloaded file is opened as a zip, and its version.txt entry must hold 1.1, the
		// server's release.
		ZipFile apk = new ZipFile(install[0].getData().getPath());
		assertEquals("1.1", new String(apk.getInputStream(apk.getEntry("version.txt")).readAllBytes(), "UTF-8"));
		apk.close();
	}
}
