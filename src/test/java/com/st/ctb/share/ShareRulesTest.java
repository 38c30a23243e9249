package com.st.ctb.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.st.ctb.R;
import com.st.ctb.TestSupport;
import com.st.ctb.activity.HelpMeDetailListActivity;
import com.st.ctb.activity.IHelpDetailActivity;
import com.st.ctb.activity.InviteDialogActivity;
import com.st.ctb.activity.LoginActivity;
import com.st.ctb.activity.MainActivity;
import com.st.ctb.activity.MerchantAddActivity;
import com.st.ctb.activity.PushMsgListActivity;
import com.st.ctb.activity.ShareAppListActivity;
import com.st.ctb.entity.interfacebean.ShareAppJoinBean;
import com.st.ctb.entity.interfacebean.ShareAppUserBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ctbserver.StubServer;

/** The rules the friends-help, merchant and message jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ShareRulesTest {

	@Before
	public void setUp() {
		TestSupport.freshServer();
	}

	@Test
	public void friendsHelpAsksForLoginFirst() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_main6).performClick();
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(8, login.getIntExtra("fromActivity", 0));
	}

	@Test
	public void inviteCodesAreRefusedUnlessAnotherUsersAndNewAndAHelpIsRecorded() {
		ShareJobsTest.login();
		for (String[] c : new String[][] { { "ZZZ999", "邀请码不存在，请核对后重新输入" }, { "INV002", "不能输入自己的邀请码" },
				{ "INV003", "您已经帮助过这位好友了" } }) {
			assertFalse(c[0], enterCode(c[0]).isFinishing());
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		assertTrue(enterCode("inv001").isFinishing());
		List<JsonObject> helps = where("share", "helps", "joinshareId", "101");
		assertEquals(1, helps.size());
		assertEquals("1/张三", helps.get(0).get("userid").getAsString() + "/" + helps.get(0).get("realname").getAsString());
		assertEquals(13, helps.get(0).get("createDate").getAsString().length());
	}

	@Test
	public void aFullOrEndedWishIsRefusedAndJoiningAgainKeepsTheJoin() {
		ShareJobsTest.login();
		ShareAppListActivity screen = Robolectric.buildActivity(ShareAppListActivity.class).setup().get();
		ShareJobsTest.rows(screen, 2);
		StubServer.start().store.find("share", "shareapps", "shareappId", "1").addProperty("stocknum", 1);
		for (String[] c : new String[][] { { "1", "名额已满，请参加其他活动" }, { "3", "活动不在进行中" } }) {
			ShadowToast.reset();
			screen.getShareCode(c[0], "心愿");
			assertEquals(c[1], TestSupport.waitForToast());
		}
		screen.getShareCode("2", "免费年检代办一次");
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
			}
		});
		List<JsonObject> mine = where("share", "joins", "joinUserid", "1");
		assertEquals(1, mine.size());
		assertEquals("INV002/3", mine.get(0).get("code").getAsString() + "/" + mine.get(0).get("sharenum").getAsInt());
	}

	@Test
	public void joinsAndHelpsOfOthersAreNotShown() {
		ShareJobsTest.login();
		ShareAppJoinBean join = new ShareAppJoinBean();
		join.setJoinshareId(101L); // user 2's join
		Robolectric.buildActivity(HelpMeDetailListActivity.class, new Intent().putExtra("item", join)).setup();
		assertEquals("记录不存在", TestSupport.waitForToast());
		ShadowToast.reset();
		ShareAppUserBean help = new ShareAppUserBean();
		help.setUsershareId(201L); // user 2's help
		Robolectric.buildActivity(IHelpDetailActivity.class, new Intent().putExtra("item", help)).setup();
		assertEquals("记录不存在", TestSupport.waitForToast());
	}

	@Test
	public void merchantFormRefusesMissingFields() {
		ShareJobsTest.login();
		MerchantAddActivity add = Robolectric.buildActivity(MerchantAddActivity.class).setup().get();
		String[] messages = { "商家名称不能为空", "商家地址不能为空", "推荐理由不能为空", "请选择行业分类", "请在地图上标注商家位置信息" };
		int[] fields = { R.id.ed_shopname, R.id.ed_shopaddr, R.id.ed_reason, R.id.ed_type, R.id.ed_map };
		for (int i = 0; i < messages.length; i++) {
			add.findViewById(R.id.btn_submit).performClick();
			assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
			((TextView) add.findViewById(fields[i])).setText("x");
		}
		assertEquals(1, StubServer.start().store.list("merchants", "merchants").size());
		assertFalse(add.isFinishing());
	}

	@Test
	public void messagesWhenLoggedOutArePublicAndViewingMarksTheUsersRead() {
		PushMsgListActivity screen = Robolectric.buildActivity(PushMsgListActivity.class).setup().get();
		String shown = TestSupport.textOf(ShareJobsTest.rows(screen, 1));
		assertTrue(shown, shown.contains("系统公告"));
		assertFalse(StubServer.start().store.find("messages", "messages", "userid", "1").get("read").getAsBoolean());
		ShareJobsTest.login();
		ShareJobsTest.rows(Robolectric.buildActivity(PushMsgListActivity.class).setup().get(), 2);
		assertTrue(StubServer.start().store.find("messages", "messages", "userid", "1").get("read").getAsBoolean());
		assertFalse(StubServer.start().store.find("messages", "messages", "userid", "2").get("read").getAsBoolean());
	}

	private static Activity enterCode(String code) {
		ShadowToast.reset();
		InviteDialogActivity dialog = Robolectric.buildActivity(InviteDialogActivity.class).setup().get();
		((EditText) dialog.findViewById(R.id.invite_code)).setText(code);
		dialog.findViewById(R.id.btn_agreed).performClick();
		TestSupport.waitForToast();
		return dialog;
	}

	private static List<JsonObject> where(String area, String key, String field, String value) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : StubServer.start().store.list(area, key)) {
			if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}
}
