/*
 * Exercises the account flows through real activity screens against StubServer. These are
 * registration with form checks and the SMS code, login routing by the fromActivity extra,
 * password reset with a one-time code, and dropping an auth code that a newer login replaced.
 * Screens are clicked through TestSupport.click, which returns the next toast's text. Outcomes are
 * checked both on screen and in the server's store. The static helpers finish and wrong are
 * package-visible and are also called from PersonalCentreTest.
 */
package com.st.ctb.account;

import static com.st.ctb.TestSupport.click;
import static com.st.ctb.TestSupport.text;
import static com.st.ctb.TestSupport.type;
import static com.st.ctb.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.st.ctb.CTBApplication;
import com.st.ctb.R;
import com.st.ctb.TestSupport;
import com.st.ctb.entity.AuthInfo;
import com.st.ctb.activity.CouponListActivity;
import com.st.ctb.activity.FeedBackActivity;
import com.st.ctb.activity.GetPwdActivity;
import com.st.ctb.activity.IntegralActivity;
import com.st.ctb.activity.LoginActivity;
import com.st.ctb.activity.MainActivity;
import com.st.ctb.activity.MerchantListActivity;
import com.st.ctb.activity.OrderListActivity;
import com.st.ctb.activity.RegisterActivity;
import com.st.ctb.activity.SecKillActivity;
import com.st.ctb.activity.ShareAppListActivity;
import com.st.ctb.activity.VehicleListActivity;
import com.st.ctb.service.DownloadService;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ctbserver.StubServer;

/** The account jobs: register, login and its routes, forgot password, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@Before
	public void setUp() {
		TestSupport.freshServer();
	}

	@Test
	public void registerChecksTheFormAndTheIssuedCode() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_register).performClick();
		final RegisterActivity reg = TestSupport.next(login, RegisterActivity.class);
		// With the form empty, the phone check is the first to fail.
		assertEquals("手机号不能为空", click(reg, R.id.btn_register));
		// A seven-digit phone, with every other field filled, isolates the phone-format check.
		type(reg, R.id.edit_phone, "1370000");
		type(reg, R.id.edit_pwd, "abc123");
		type(reg, R.id.edit_name, "王五");
		type(reg, R.id.edit_code, "123");
		assertEquals("请输入正确的手机号", click(reg, R.id.btn_register));
		// a used phone gets no code and can't register
		type(reg, R.id.edit_phone, "13800000000");
		assertEquals("该手机号已注册", click(reg, R.id.btn_code));
		assertEquals("该手机号已注册", click(reg, R.id.btn_register));

		type(reg, R.id.edit_phone, "13700000001");
		assertEquals("验证码发送成功，请注意查收。有效期2分钟！", click(reg, R.id.btn_code));
		// the 120-s countdown runs on the button and a second request is refused meanwhile
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The pattern matches 100 to 119 seconds left. This proves the countdown from 120
				// has started and ticked at least once.
				return ((Button) reg.findViewById(R.id.btn_code)).getText().toString().matches("1[01]\\d");
			}
		});
		assertEquals("两分钟内请勿重复获取验证码...", click(reg, R.id.btn_code));

		// lastCode reads the code the server issued for that phone, so the test needs no SMS.
		String code = StubServer.lastCode("13700000001");
		// wrong() changes only the first digit, so the refusal is due to the code's value and not
		// its length.
		type(reg, R.id.edit_code, wrong(code));
		assertEquals("验证码错误或已过期", click(reg, R.id.btn_register));
		type(reg, R.id.edit_code, code);
		assertEquals("注册成功", click(reg, R.id.btn_register));
		assertTrue(reg.isFinishing());
		// The new user in the server store carries the entered real name. A direct login with the
		// chosen password then returns the same userid.
		JsonObject user = StubServer.start().store.userByName("13700000001");
		assertEquals("王五", user.get("realname").getAsString());
		assertEquals(user.get("userid").getAsString(), TestSupport.login("13700000001", "abc123").userid);
	}

	@Test
	public void loginRoutesByWhereItWasAskedFrom() {
		// 1: from the main screen's personal tab, back to that tab
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The personal tab is picked by its tag, 2, rather than by child index.
		main.findViewById(R.id.layout_bottom).findViewWithTag(2).performClick();
		// LoginActivity is built from the intent MainActivity asked with, so it gets whatever
		// extras MainActivity put on it.
		Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked).setup().get();
		type(login, R.id.account_username, "13900000000");
		type(login, R.id.account_password, "123456");
		assertEquals("用户名或密码错误", click(login, R.id.btn_login));
		// A refused login leaves no AuthInfo set.
		assertEquals(null, CTBApplication.getAuthInfo());
		type(login, R.id.account_password, "654321");
		finish(login);
		// User 13900000000 is userid 2 in the seed data.
		assertEquals("2", CTBApplication.getAuthInfo().userid);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// Handing RESULT_OK back to MainActivity must switch it to the personal tab and load the
		// user's name.
		shadowOf(main).receiveResult(asked, Activity.RESULT_OK, null);
		assertEquals("个人中心", main.getTitle().toString());
		waitForText(main, R.id.name, "13900000000");
		// the last user name is filled in next time
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13900000000", text(login, R.id.account_username));

		// The array index is the fromActivity value and the entry is the expected next screen. A
		// null entry marks a value not checked here, and the loop starts at 2.
		Class<?>[] to = { null, null, SecKillActivity.class, IntegralActivity.class, OrderListActivity.class,
				CouponListActivity.class, null, VehicleListActivity.class, ShareAppListActivity.class,
				MerchantListActivity.class, FeedBackActivity.class };
		for (int from = 2; from < to.length; from++) {
			if (to[from] == null) {
				continue;
			}
			// Each pass builds a fresh LoginActivity with only fromActivity set, logs in and
			// checks the screen it starts next. For example, from = 4 must start
			// OrderListActivity.
			login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("fromActivity", from)).setup().get();
			type(login, R.id.account_username, "13900000000");
			type(login, R.id.account_password, "654321");
			finish(login);
			assertEquals(to[from].getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void forgotPasswordResetsItWithTheSmsCode() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_forget_pwd).performClick();
		GetPwdActivity reset = TestSupport.next(login, GetPwdActivity.class);
		type(reset, R.id.edit_phone, "13600000000");
		// 13600000000 has no account, so no code is sent.
		assertEquals("该手机号未注册", click(reset, R.id.btn_code));
		type(reset, R.id.edit_phone, "13800000000");
		assertEquals("验证码发送成功，请注意查收。有效期2分钟！", click(reset, R.id.btn_code));
		type(reset, R.id.edit_newpwd, "newpass");
		String code = StubServer.lastCode("13800000000");
		type(reset, R.id.edit_code, wrong(code));
		assertEquals("验证码错误或已过期", click(reset, R.id.btn_register));
		type(reset, R.id.edit_code, code);
		assertEquals("密码重置成功，请用新密码登录", click(reset, R.id.btn_register));
		assertTrue(reset.isFinishing());
		// the used code can't reset it again
		reset = Robolectric.buildActivity(GetPwdActivity.class).setup().get();
		type(reset, R.id.edit_phone, "13800000000");
		type(reset, R.id.edit_newpwd, "other");
		type(reset, R.id.edit_code, code);
		// The code that just worked is refused here, so the server treats codes as single use.
		assertEquals("验证码错误或已过期", click(reset, R.id.btn_register));

		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.account_username, "13800000000");
		type(login, R.id.account_password, "123456");
		// The old password now fails, and the new one logs in as userid 1.
		assertEquals("用户名或密码错误", click(login, R.id.btn_login));
		type(login, R.id.account_password, "newpass");
		finish(login);
		assertEquals("1", CTBApplication.getAuthInfo().userid);
	}

	@Test
	public void anExpiredAuthCodeEndsTheLogin() {
		AuthInfo stale = TestSupport.login("13800000000", "123456");
		TestSupport.login("13800000000", "123456"); // a new login ends the first one's code
		// Puts the first, now refused, code back into the app.
		CTBApplication.setAuthInfo(stale);
		// the background service checks the login when it starts and drops a refused one
		Robolectric.buildService(DownloadService.class).create();
		// The service's check runs asynchronously, so the test polls until it clears AuthInfo.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return CTBApplication.getAuthInfo() == null;
			}
		});
		// a screen's call with it shows the server's refusal
		CTBApplication.setAuthInfo(stale);
		// Earlier toasts are cleared so that waitForToast sees only the new one.
		ShadowToast.reset();
		// Opening the personal tab makes a server call with the stale code.
		Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.layout_bottom).findViewWithTag(2)
				.performClick();
		assertEquals("登录已过期，请重新登录", TestSupport.waitForToast());
	}

	/** Clicks login and waits until the screen closes. */
	static void finish(LoginActivity login) {
		login.findViewById(R.id.btn_login).performClick();
		// The login's outcome arrives asynchronously, so callers must wait for the screen to close
		// before reading AuthInfo, the result code or the next started activity.
		TestSupport.waitUntilFinishing(login);
	}

	/**
	 * Builds a code that differs only in its first character: '9' becomes '0' and anything else
	 * becomes '9'. For example, 123456 gives 923456 and 987654 gives 087654.
	 */
	static String wrong(String code) {
		return (code.charAt(0) == '9' ? "0" : "9") + code.substring(1);
	}
}
