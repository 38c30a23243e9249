/*
 * Drives the vehicle screens under Robolectric: the logged-in user's vehicle list with violations
 * and restriction text, the violation list, unbinding, the bind form and its checks, and the
 * bridge and tunnel restriction screen. The expected restriction text is not fixed in the test.
 * closed() works it out from BRIDGES and TUNNEL for today's weekday in the Asia/Shanghai zone, so
 * the same assertions hold on any day. Most waits poll the whole window's text, because the
 * screens fill in only after the server answers.
 */
package com.st.ctb.vehicle;

import static com.st.ctb.TestSupport.click;
import static com.st.ctb.TestSupport.listOf;
import static com.st.ctb.TestSupport.pickDate;
import static com.st.ctb.TestSupport.text;
import static com.st.ctb.TestSupport.type;
import static com.st.ctb.TestSupport.waitUntilFinishing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.st.ctb.R;
import com.st.ctb.TestSupport;
import com.st.ctb.activity.MainActivity;
import com.st.ctb.activity.QsxxActivity;
import com.st.ctb.activity.VehViolationListActivity;
import com.st.ctb.activity.VehicleAddActivity;
import com.st.ctb.activity.VehicleListActivity;
import com.st.ctb.view.MCheckButton;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The vehicle jobs: my vehicles and their violations, binding a vehicle, bridge/tunnel restrictions. */
@RunWith(RobolectricTestRunner.class)
public class VehicleJobsTest {

	/** The seed rule (vehicles.json "crossings"): last digits closed by weekday, Monday = 1. */
	private static final String[] BRIDGES = { "", "16", "27", "38", "49", "50", "", "" };
	/**
	 * Both tables are indexed by DayOfWeek value 1 to 7, so index 0 is never read, and the entries
	 * for Saturday and Sunday are empty, so nothing is closed at weekends. For example, on
	 * Wednesday (3) the bridges close plates ending in 3 or 8 and the tunnel closes those ending
	 * in 2 or 7.
	 */
	private static final String[] TUNNEL = { "", "50", "16", "27", "38", "49", "", "" };

	@Before
	public void setUp() {
		// Each test expects the seeded binding of 鄂A12345, including the one that unbinds it, so
		// the server state is reset first.
		TestSupport.freshServer();
	}

	@Test
	public void myVehiclesShowViolationsAndUnbind() {
		TestSupport.login("13800000000", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_main4).performClick();
		final VehicleListActivity list = TestSupport.next(main, VehicleListActivity.class);
		waitForText(list, "鄂A12345");
		// Child 1 is the first vehicle row; child 0 is not a vehicle.
		String row = TestSupport.textOf(listOf(list).getChildAt(1));
		// The plate ends in 5. On a Friday (5), BRIDGES[5] "50" contains 5 and TUNNEL[5] "49" does
		// not, so the row reads 今日限行：武汉长江大桥,江汉一桥.
		List<String> closed = closed('5');
		assertEquals("鄂A12345\n小型汽车\n违章：\n2\n桥隧：\n"
				+ (closed.isEmpty() ? "今日不限行" : "今日限行：" + String.join(",", closed)) + "\n解绑\n", row);

		ListView lv = listOf(list);
		// The id comes from the adapter so the click matches a real tap on that row.
		lv.performItemClick(lv.getChildAt(1), 1, lv.getItemIdAtPosition(1));
		VehViolationListActivity vio = TestSupport.next(list, VehViolationListActivity.class);
		waitForText(vio, "1625 机动车违反禁止标线指示的");
		String shown = TestSupport.textOf(vio.getWindow().getDecorView());
		for (String s : new String[] { "2015-03-18 08:42:10", "1345 机动车违反禁令标志指示的", "200元", "3分",
				"武昌区中北路与东湖路交叉口" }) {
			assertTrue(shown, shown.contains(s));
		}
		TestSupport.pullEndsOnFailure(vio.findViewById(R.id.pull_refresh_list), true);
		TestSupport.pullEndsOnFailure(list.findViewById(R.id.pull_refresh_list), true);

		// btn_del is the row's 解绑 button; it asks before doing anything.
		lv.getChildAt(1).findViewById(R.id.btn_del).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要取消绑定鄂A12345吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("解绑成功", TestSupport.waitForToast());
		// 暂无记录 after the unbind shows the seed binds only one vehicle to this user.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return TestSupport.textOf(list.getWindow().getDecorView()).contains("暂无记录");
			}
		});
	}

	@Test
	public void bindAVehicleAndTheListShowsIt() {
		TestSupport.login("13800000000", "123456");
		VehicleListActivity list = Robolectric.buildActivity(VehicleListActivity.class).setup().get();
		waitForText(list, "鄂A12345");
		list.findViewById(R.id.title_btn_next).performClick();
		Intent asked = shadowOf(list).getNextStartedActivityForResult().intent;
		VehicleAddActivity add = Robolectric.buildActivity(VehicleAddActivity.class, asked).setup().get();
		// The plate field opens filled with the province character.
		assertEquals("鄂", text(add, R.id.ed_carNum));
		type(add, R.id.ed_carNum, "鄂b20088");
		// A lower-case letter typed into the plate is shown in upper case.
		assertEquals("鄂B20088", text(add, R.id.ed_carNum));
		type(add, R.id.ed_carid, "LSVAM4187C2100001");
		type(add, R.id.ed_ownerid, "420200198203154417");
		pickDate(add, R.id.ed_initSignDate, "2014-06-09");
		add.findViewById(R.id.btn_submit).performClick();
		waitUntilFinishing(add);
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		// The add screen ends with RESULT_OK and no data; delivering the result makes the list
		// load its rows again.
		shadowOf(list).receiveResult(asked, Activity.RESULT_OK, null);
		// the bound plate's violations (one in the seed) are counted
		waitForText(list, "鄂B20088");
		String rows = TestSupport.textOf(listOf(list));
		assertTrue(rows, rows.contains("鄂B20088\n小型汽车\n违章：\n1\n"));
	}

	@Test
	public void bindingNeedsEveryFieldASevenCharacterPlateAndAnUnboundPlate() {
		TestSupport.login("13800000000", "123456");
		VehicleAddActivity add = Robolectric.buildActivity(VehicleAddActivity.class).setup().get();
		// Each submit reports only the first empty field, in the order car id, first-registration
		// date, owner id, then plate.
		assertEquals("识别代号（车架号）不能为空", click(add, R.id.btn_submit));
		type(add, R.id.ed_carid, "LSVAM4187C2100001");
		assertEquals("初次登记日期不能为空", click(add, R.id.btn_submit));
		pickDate(add, R.id.ed_initSignDate, "2014-06-09");
		assertEquals("车主身份证号不能为空", click(add, R.id.btn_submit));
		type(add, R.id.ed_ownerid, "420100198001011234");
		// The plate field is cleared explicitly because it starts with the province character
		// filled in.
		type(add, R.id.ed_carNum, "");
		assertEquals("号牌号码不能为空", click(add, R.id.btn_submit));
		type(add, R.id.ed_carNum, "鄂A1234");
		// 鄂A1234 has six characters, one short of the seven a plate needs.
		assertEquals("请输入正确的号牌号码!", click(add, R.id.btn_submit));
		// a bound plate is refused with the server's message
		type(add, R.id.ed_carNum, "鄂A12345");
		// A valid but already bound plate gets the server's message, and the form stays open.
		assertEquals("车辆鄂A12345已被绑定", click(add, R.id.btn_submit));
		assertFalse(add.isFinishing());
	}

	@Test
	public void restrictionsFollowTheLastDigitAndTodaysRule() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_main5).performClick();
		QsxxActivity qs = TestSupport.next(main, QsxxActivity.class);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(qs, R.id.tv_date));
		waitForClosed(qs);
		// Digit 1 is chosen when the screen opens.
		assertTrue(((MCheckButton) qs.findViewById(R.id.button_1)).getChecked());
		assertClosed(qs, '1');
		((TextView) qs.findViewById(R.id.tv_close)).setText("");
		qs.findViewById(R.id.button_6).performClick();
		waitForClosed(qs);
		assertClosed(qs, '6');
		assertTrue(((MCheckButton) qs.findViewById(R.id.button_6)).getChecked());
		assertFalse(((MCheckButton) qs.findViewById(R.id.button_1)).getChecked());
	}

	private static List<String> closed(char digit) {
		// Uses the same zone the rule tables are meant for, so the test does not depend on the
		// machine's time zone.
		int day = LocalDate.now(ZoneId.of("Asia/Shanghai")).getDayOfWeek().getValue();
		List<String> out = new ArrayList<String>();
		if (BRIDGES[day].indexOf(digit) >= 0) {
			out.add("武汉长江大桥");
			out.add("江汉一桥");
		}
		if (TUNNEL[day].indexOf(digit) >= 0) {
			out.add("长江隧道");
		}
		return out;
	}

	private static void assertClosed(Activity qs, char digit) {
		List<String> closed = closed(digit);
		List<String> open = new ArrayList<String>();
		// The open list keeps this fixed order after the closed names are left out, matching the
		// screen's text.
		for (String c : new String[] { "武汉长江大桥", "江汉一桥", "长江隧道", "长江二桥", "白沙洲大桥" }) {
			if (!closed.contains(c)) {
				open.add(c);
			}
		}
		// The screen shows 无 when nothing is closed, and the names joined by commas otherwise.
		assertEquals(closed.isEmpty() ? "无" : String.join(",", closed), text(qs, R.id.tv_close));
		assertEquals(String.join(",", open), text(qs, R.id.tv_open));
	}

	private static void waitForClosed(final Activity qs) {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(qs, R.id.tv_close).length() > 0;
			}
		});
	}

	private static void waitForText(final Activity a, final String text) {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return TestSupport.textOf(a.getWindow().getDecorView()).contains(text);
			}
		});
	}
}
