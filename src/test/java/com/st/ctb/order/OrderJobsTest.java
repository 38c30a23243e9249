/*
 * Walks the appointment and order screens under Robolectric against the server that freshServer
 * resets and login fills before each test, checking both what the screens show and what the server
 * stores. Screens are chained: TestSupport.next takes the activity a click started, and back hands
 * a child's result to the parent through receiveResult, so a child must have set its result before
 * back is called. Expected values are often read from the server's store (stations, coupons,
 * orders, violations) rather than written out. Dates come from inDays, so the checks against today
 * hold on whatever day the tests run.
 */
package com.st.ctb.order;

import static com.st.ctb.TestSupport.click;
import static com.st.ctb.TestSupport.listOf;
import static com.st.ctb.TestSupport.pickDate;
import static com.st.ctb.TestSupport.row;
import static com.st.ctb.TestSupport.rows;
import static com.st.ctb.TestSupport.text;
import static com.st.ctb.TestSupport.type;
import static com.st.ctb.TestSupport.waitFor;
import static com.st.ctb.TestSupport.waitForText;
import static com.st.ctb.TestSupport.waitUntilFinishing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.st.ctb.R;
import com.st.ctb.TestSupport;
import com.st.ctb.activity.AgreementDialogActivity;
import com.st.ctb.activity.BNavigatorActivity;
import com.st.ctb.activity.CheckHelperActivity;
import com.st.ctb.activity.DriverRealLocActivity;
import com.st.ctb.activity.DrivingInfoActivity;
import com.st.ctb.activity.GetAddressInfoActivity;
import com.st.ctb.activity.IDDialogActivity;
import com.st.ctb.activity.OrderActivity;
import com.st.ctb.activity.OrderDetailActivity;
import com.st.ctb.activity.OrderEditActivity;
import com.st.ctb.activity.OrderListActivity;
import com.st.ctb.activity.OrderSuccessActivity;
import com.st.ctb.activity.SelfCheckActivity;
import com.st.ctb.activity.StationDetailActivity;
import com.st.ctb.activity.StationListActivity;
import com.st.ctb.activity.ViolationListActivity;
import com.st.ctb.activity.VouchersListActivity;
import com.st.ctb.entity.interfacebean.CouponBean;
import com.st.ctb.entity.interfacebean.StationBean;
import com.st.ctb.view.SwitchButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ctbserver.StubServer;

/** The appointment and order jobs, through their screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

	@Before
	public void setUp() {
		// Reset before login so the session belongs to the fresh server and no orders or coupon
		// states from another test remain.
		TestSupport.freshServer();
		TestSupport.login("13800000000", "123456");
	}

	@Test
	public void bookAnAppointmentFromTheStation() {
		// Station 3 goes in as the "item" extra, as the station screen receives it.
		Activity detail = Robolectric.buildActivity(StationDetailActivity.class,
				new android.content.Intent().putExtra("item", station("3"))).setup().get();
		detail.findViewById(R.id.btn_order).performClick();
		final OrderActivity form = TestSupport.next(detail, OrderActivity.class);
		// The form counts the user's unused coupons on the server; the label must match the
		// store's own count.
		waitForText(form, R.id.tv_couponsize, unusedCoupons() + "张可用");
		assertEquals("鄂", text(form, R.id.ed_carnum));

		form.findViewById(R.id.ed_area).performClick();
		GetAddressInfoActivity area = TestSupport.next(form, GetAddressInfoActivity.class);
		ListView areas = (ListView) area.findViewById(R.id.lv_address);
		// Two taps on the same list: the city at position 0, then the district at position 4 of
		// the list that replaces it.
		areas.performItemClick(null, 0, 0); // 武汉市
		areas.performItemClick(null, 4, 0); // 武昌区
		back(form, area);
		assertEquals("武汉市武昌区", text(form, R.id.ed_area));

		// Three days ahead passes the rule that the appointment may not lie before today.
		pickDate(form, R.id.ed_date, inDays(3));
		pickDate(form, R.id.ed_registerdate, "2012-03-01");
		type(form, R.id.ed_carnum, "鄂a12345");
		// The plate field upper-cases typed letters, so "a" is stored as "A".
		assertEquals("鄂A12345", text(form, R.id.ed_carnum));
		type(form, R.id.ed_name, "张三");
		type(form, R.id.ed_phone, "13800000000");
		type(form, R.id.ed_addr, "中北路1号");

		form.findViewById(R.id.layout_coupon).performClick();
		final VouchersListActivity vouchers = TestSupport.next(form, VouchersListActivity.class);
		final ListView list = listOf(vouchers);
		// The voucher list is complete when it shows exactly the user's unused coupons.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == unusedCoupons();
			}
		});
		TestSupport.pullEndsOnFailure(vouchers.findViewById(R.id.pull_refresh_list), true);
		((CheckBox) row(list, 1).findViewById(R.id.ck_status)).setChecked(true);
		vouchers.findViewById(R.id.btn_submit).performClick();
		back(form, vouchers);
		assertEquals("50元抵扣券", text(form, R.id.tv_coupon));

		((SwitchButton) form.findViewById(R.id.switch_driver)).setChecked(true);
		AgreementDialogActivity agreement = TestSupport.next(form, AgreementDialogActivity.class);
		agreement.findViewById(R.id.btn_agree).performClick();
		back(form, agreement);
		// The fee is the station's driver service less the coupon: 120 - 50 = 70.
		assertEquals("￥ 70", text(form, R.id.tv_fee)); // station 3 driver service 120, coupon 50

		((android.widget.RadioButton) form.findViewById(R.id.rb_speedbox_auto)).setChecked(true);
		form.findViewById(R.id.btn_order).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return form.isFinishing();
			}
		});
		OrderSuccessActivity success = TestSupport.next(form, OrderSuccessActivity.class);
		// The new order is the last one in the store.
		JsonObject order = orders().get(orders().size() - 1);
		assertTrue(order.get("orderSeq").getAsString().length() >= 15);
		// order.get without getAsString prints JsonElement.toString, so orderState, storeId and
		// orderType must be stored as numbers; a stored string would print with quotes and fail
		// the match.
		assertEquals("1 3 2 鄂A12345 2012-03-01 张三 13800000000 武汉市武昌区中北路1号 1 2 CPN001 " + inDays(3),
				order.get("orderState") + " " + order.get("storeId") + " " + order.get("orderType") + " "
						+ field(order, "carNum") + " " + field(order, "ccdjrq") + " " + field(order, "lxr") + " " + field(order, "lxdh")
						+ " " + field(order, "yjdz") + " " + field(order, "qdlx") + " " + field(order, "bsxlx") + " "
						+ coupon(order.get("couponId").getAsString()).get("couponCode").getAsString() + " "
						+ field(order, "appointmentDate"));
		// Using the coupon moves its state to 1, out of the state-0 set that unusedCoupons counts.
		assertEquals(1, coupon(order.get("couponId").getAsString()).get("state").getAsInt());
		assertEquals("2", field(order, "driver")); // the driver of 武昌区
		// The new order carries two time entries.
		assertEquals(2, order.getAsJsonArray("timelist").size());

		success.findViewById(R.id.btn_order).performClick();
		TestSupport.next(success, OrderListActivity.class);
	}

	@Test
	public void selfCheckFromTheOrderForm() {
		// A form for station 1, whose driver service costs 100.
		OrderActivity form = form();
		form.findViewById(R.id.layout_check).performClick();
		// An empty plate is refused before the self-check screen can open.
		assertEquals("请输入正确的车牌号!", ShadowToast.getTextOfLatestToast());
		type(form, R.id.ed_carnum, "鄂A12345");
		form.findViewById(R.id.layout_check).performClick();
		SelfCheckActivity check = TestSupport.next(form, SelfCheckActivity.class);
		ListView items = (ListView) check.findViewById(R.id.check_list);
		// Seven check items; the result string has one digit per item.
		assertEquals(7, items.getCount());
		((CheckBox) row(items, 0).findViewById(R.id.ck_status)).setChecked(true);
		((CheckBox) row(items, 2).findViewById(R.id.ck_status)).setChecked(true);
		check.findViewById(R.id.btn_submit).performClick();
		// Checking items 0 and 2 gives 1 at those places and 0 elsewhere: "1,0,1,0,0,0,0".
		assertEquals("1,0,1,0,0,0,0", shadowOf(check).getResultIntent().getStringExtra("CHECKRESULT"));
		back(form, check);
		assertEquals("已检", text(form, R.id.tv_selfcheck));

		// the form hands the string back
		form.findViewById(R.id.layout_check).performClick();
		check = TestSupport.next(form, SelfCheckActivity.class);
		items = (ListView) check.findViewById(R.id.check_list);
		// The reopened screen restores the boxes from the string the form passed back.
		assertTrue(((CheckBox) row(items, 0).findViewById(R.id.ck_status)).isChecked());

		check.findViewById(R.id.title_btn_next).performClick();
		CheckHelperActivity helper = TestSupport.next(check, CheckHelperActivity.class);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) helper.findViewById(R.id.main_viewPager);
		helper.findViewById(R.id.tv_pic).performClick();
		// Tapping the picture tab moves the pager to page 1 and colours that tab with the opaque
		// 0xff449cfe.
		assertEquals(1, pager.getCurrentItem());
		assertEquals(0xff449cfe, ((TextView) helper.findViewById(R.id.tv_pic)).getCurrentTextColor());
		helper.findViewById(R.id.tv_phone).performClick();
		assertEquals(0, pager.getCurrentItem());

		check.findViewById(R.id.btn_peccancy).performClick();
		IDDialogActivity id = TestSupport.next(check, IDDialogActivity.class);
		// click returns the message the refused submit shows; an empty ID is refused with its own
		// message.
		assertEquals("请输入身份证号码!", click(id, R.id.btn_agreed));
		// Each is refused: 17 digits, 19 characters, and 15 characters ending in a letter.
		for (String wrong : new String[] { "42010019800101123", "4201001980010112X4", "42010019800101A" }) {
			type(id, R.id.invite_code, wrong);
			assertEquals("请输入正确的身份证号码!", click(id, R.id.btn_agreed));
		}
		// Eighteen digits pass and open the violation list.
		type(id, R.id.invite_code, "420100198001011234");
		id.findViewById(R.id.btn_agreed).performClick();
		back(check, id);
		ViolationListActivity violations = TestSupport.next(check, ViolationListActivity.class);
		final ListView vlist = listOf(violations);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(vlist) > 0;
			}
		});
		int seeded = 0;
		// Counts the seeded violations that match both the plate and the ID number; the list must
		// show exactly those.
		for (JsonElement e : StubServer.start().store.list("vehicles", "violations")) {
			seeded += field(e.getAsJsonObject(), "hphm").equals("鄂A12345")
					&& field(e.getAsJsonObject(), "sfzmhm").equals("420100198001011234") ? 1 : 0;
		}
		assertEquals(seeded, rows(vlist));
		TestSupport.pullEndsOnFailure(violations.findViewById(R.id.pull_refresh_list), true);

		// unchecking everything shows 待检 again
		((CheckBox) row(items, 0).findViewById(R.id.ck_status)).setChecked(false);
		((CheckBox) row(items, 2).findViewById(R.id.ck_status)).setChecked(false);
		// Unchecking both boxes on the reopened screen sends a string with no 1s back.
		check.findViewById(R.id.btn_submit).performClick();
		back(form, check);
		assertEquals("待检", text(form, R.id.tv_selfcheck));
	}

	@Test
	public void orderListCancelsAndOpensTheDetail() {
		final OrderListActivity listScreen = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		final ListView list = listOf(listScreen);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Two seeded orders: one generated, one completed.
				return rows(list) == 2;
			}
		});
		String first = TestSupport.textOf(row(list, 1));
		assertTrue(first, first.contains("订单号：201603100915400")
				&& first.contains("您预约的鄂A12345于2016-03-15在江岸车检中心年审站进行年审") && first.contains("已生成"));
		assertTrue(TestSupport.textOf(row(list, 2)).contains("交易成功"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((android.widget.ImageView) row(list, 1).findViewById(R.id.img_logo)).getDrawable() != null;
			}
		});
		row(list, 1).findViewById(R.id.btn_order_del).performClick();
		// Cancelling asks first; only the positive button sends the cancel.
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定要取消该订单吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("订单已取消", TestSupport.waitForToast());
		// The row changes to cancelled only after the reload that follows the toast.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return TestSupport.textOf(row(list, 1)).contains("已取消");
			}
		});
		// The second order is completed; its detail hides the edit button, and its state text ends
		// with a space.
		list.performItemClick(row(list, 2), 2, 0);
		OrderDetailActivity detail = TestSupport.next(listScreen, OrderDetailActivity.class);
		assertEquals("交易成功 ", text(detail, R.id.ed_state));
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.btn_edit).getVisibility());
		TestSupport.pullEndsOnFailure(listScreen.findViewById(R.id.pull_refresh_list), true);
	}

	@Test
	public void orderDetailShowsTheDriverServiceAndNavigates() {
		OrderListActivity listScreen = listScreen();
		OrderDetailActivity detail = openFirst(listScreen);
		assertEquals("江岸车检中心\n鄂A12345\n2016-03-15\n张三\n已生成\n", text(detail, R.id.ed_station) + "\n"
				+ text(detail, R.id.ed_carnum) + "\n" + text(detail, R.id.ed_orderdate) + "\n" + text(detail, R.id.ed_name)
				+ "\n" + text(detail, R.id.ed_state) + "\n");
		BaiduMap map = ((MapView) detail.findViewById(R.id.bmapView)).getMap();
		Marker marker = (Marker) map.getOverlays().get(0);
		// The first overlay is the station marker, at the station's stored latitude.
		assertEquals(30.5998, marker.getPosition().latitude, 1e-9);

		detail.findViewById(R.id.btn_driver).performClick();
		DrivingInfoActivity driving = TestSupport.next(detail, DrivingInfoActivity.class);
		final android.view.ViewGroup content = (android.view.ViewGroup) driving.findViewById(R.id.layout_content);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Driver content is complete once it has three children.
				return content.getChildCount() == 3;
			}
		});
		String shown = TestSupport.textOf(content);
		assertTrue(shown, shown.contains("已为您指派代驾司机") && shown.contains("王师傅") && shown.contains("驾龄 12年"));
		TestSupport.waitForImage((android.widget.ImageView) content.findViewById(R.id.img_driver), 96);
		driving.findViewById(R.id.layout_loc).performClick();
		DriverRealLocActivity track = TestSupport.next(driving, DriverRealLocActivity.class);
		final BaiduMap trackMap = ((MapView) track.findViewById(R.id.bmapView)).getMap();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The track map is complete with three overlays; the third is the route line with
				// four points.
				return trackMap.getOverlays().size() == 3;
			}
		});
		assertEquals(4, ((Polyline) trackMap.getOverlays().get(2)).getPoints().size());
		detail.findViewById(R.id.btn_gps).performClick();
		TestSupport.next(detail, DriverRealLocActivity.class);

		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(30.55);
		here.setLongitude(114.30);
		// A last-known GPS fix is set before tapping the info window, and navigation starts from
		// it as "我的位置".
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		map.getInfoWindowView().performClick();
		idle();
		android.content.Intent nav = shadowOf(detail).getNextStartedActivity();
		assertEquals(BNavigatorActivity.class.getName(), nav.getComponent().getClassName());
		assertEquals("我的位置 30.55 江岸车检中心 30.5998", nav.getStringExtra("start_name") + " "
				+ nav.getDoubleExtra("start_latitude", 0) + " " + nav.getStringExtra("end_name") + " "
				+ nav.getDoubleExtra("end_latitude", 0));

		// cancel: back to a reloaded list
		ShadowToast.reset();
		detail.findViewById(R.id.btn_del).performClick();
		assertEquals("订单已取消", TestSupport.waitForToast());
		back(listScreen, detail);
		final ListView list = listOf(listScreen);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return TestSupport.textOf(row(list, 1)).contains("已取消");
			}
		});
	}

	@Test
	public void editAnOrderThroughTheStationList() {
		// A fix in Wuchang makes 武昌机动车检测站 the nearest station, sorted to row 1.
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(30.57);
		here.setLongitude(114.315);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		OrderListActivity listScreen = listScreen();
		OrderDetailActivity detail = openFirst(listScreen);
		detail.findViewById(R.id.btn_edit).performClick();
		OrderEditActivity edit = TestSupport.next(detail, OrderEditActivity.class);
		edit.findViewById(R.id.layout_station).performClick();
		StationListActivity stations = TestSupport.next(edit, StationListActivity.class);
		final ListView slist = listOf(stations);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(slist) > 0;
			}
		});
		slist.performItemClick(row(slist, 1), 1, 0); // the nearest: 武昌机动车检测站
		back(edit, stations);
		assertEquals("武昌机动车检测站", text(edit, R.id.ed_station));

		pickDate(edit, R.id.ed_date, "2016-01-01");
		// A date in the past is refused on save as well as on the new-order form.
		assertEquals("预约日期不能早于今天", click(edit, R.id.btn_submit));
		pickDate(edit, R.id.ed_date, inDays(5));
		edit.findViewById(R.id.btn_submit).performClick();
		// Saving finishes the edit screen, and its result then finishes the detail screen, so the
		// list reloads.
		waitUntilFinishing(edit);
		back(detail, edit);
		assertTrue(detail.isFinishing());
		back(listScreen, detail);
		final ListView list = listOf(listScreen);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return TestSupport.textOf(row(list, 1)).contains("于" + inDays(5) + "在武昌机动车检测站");
			}
		});
		// Reopening the first order shows the new station and date from the server.
		detail = openFirst(listScreen);
		assertEquals("武昌机动车检测站 " + inDays(5), text(detail, R.id.ed_station) + " " + text(detail, R.id.ed_orderdate));
	}

	@Test
	public void formRefusesBadInputAndComputesTheFee() {
		OrderActivity form = form();
		// The fee starts at 0 with no driver service and no coupon.
		assertEquals("￥ 0", text(form, R.id.tv_fee));
		// The checks run in a fixed order: empty date, empty phone, plate, date before today,
		// registration after today; each message appears only once the earlier fields pass.
		assertEquals("预约日期不能为空", click(form, R.id.btn_order));
		pickDate(form, R.id.ed_date, inDays(-1));
		type(form, R.id.ed_carnum, "鄂A1234");
		pickDate(form, R.id.ed_registerdate, inDays(1));
		type(form, R.id.ed_name, "张三");
		assertEquals("联系电话不能为空", click(form, R.id.btn_order));
		type(form, R.id.ed_phone, "13800000000");
		assertEquals("请输入正确的车牌号!", click(form, R.id.btn_order));
		type(form, R.id.ed_carnum, "鄂A12345");
		assertEquals("预约日期不能早于今天", click(form, R.id.btn_order));
		pickDate(form, R.id.ed_date, inDays(0));
		assertEquals("车辆登记日期不能晚于今天", click(form, R.id.btn_order));

		// fee: the station's driver service (100) only with the switch on, less the coupon
		SwitchButton driver = (SwitchButton) form.findViewById(R.id.switch_driver);
		driver.setChecked(true);
		AgreementDialogActivity agreement = TestSupport.next(form, AgreementDialogActivity.class);
		agreement.findViewById(R.id.btn_disagree).performClick();
		back(form, agreement);
		assertTrue(!driver.isChecked());
		assertEquals("￥ 0", text(form, R.id.tv_fee));
		driver.setChecked(true);
		// Back with RESULT_OK and no data stands for accepting the agreement.
		back(form, TestSupport.next(form, AgreementDialogActivity.class), Activity.RESULT_OK);
		assertEquals("￥ 100", text(form, R.id.tv_fee));
		form.findViewById(R.id.layout_coupon).performClick();
		VouchersListActivity vouchers = TestSupport.next(form, VouchersListActivity.class);
		// The picked coupon is built from the stored CPN001, worth 50.
		android.content.Intent picked = new android.content.Intent().putExtra("COUPON", (CouponBean) com.st.ctb.util.JsonUtils.json2Model(
				StubServer.start().store.find("coupons", "coupons", "couponCode", "CPN001").toString(), CouponBean.class));
		shadowOf(form).receiveResult(vouchers.getIntent(), Activity.RESULT_OK, picked);
		// 100 - 50 = 50; switching the driver off then gives 0, not -50, with the coupon still
		// picked.
		assertEquals("￥ 50", text(form, R.id.tv_fee));
		driver.setChecked(false);
		assertEquals("￥ 0", text(form, R.id.tv_fee));

		// with a session the server has ended, the form says so instead of counting coupons
		TestSupport.endSession();
		ShadowToast.reset();
		OrderActivity again = form();
		assertEquals("登录已过期，请重新登录", TestSupport.waitForToast());
		assertEquals("", text(again, R.id.tv_couponsize));
	}

	// ---- steps ----

	private static StationBean station(String id) {
		// Builds the bean from the stored station JSON, so screens get the same fields the server
		// holds.
		return com.st.ctb.util.JsonUtils.json2Model(StubServer.start().store.find("stations", "stations", "statId", id).toString(),
				StationBean.class);
	}

	private static OrderActivity form() {
		return Robolectric.buildActivity(OrderActivity.class, new android.content.Intent().putExtra("item", station("1")))
				.setup().get();
	}

	/**
	 * Returns only once at least one order row has loaded.
	 */
	private static OrderListActivity listScreen() {
		final OrderListActivity screen = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(listOf(screen)) > 0;
			}
		});
		return screen;
	}

	private static OrderDetailActivity openFirst(OrderListActivity screen) {
		ListView list = listOf(screen);
		// Row 1 is the first order.
		list.performItemClick(row(list, 1), 1, 0);
		return TestSupport.next(screen, OrderDetailActivity.class);
	}

	private static List<JsonObject> orders() {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : StubServer.start().store.list("orders", "orders")) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	private static JsonObject coupon(String id) {
		return StubServer.start().store.find("coupons", "coupons", "couponId", id);
	}

	private static int unusedCoupons() {
		int n = 0;
		for (JsonElement e : StubServer.start().store.list("coupons", "coupons")) {
			// Unused means user 1's coupons with state 0.
			n += "1".equals(field(e.getAsJsonObject(), "userid")) && e.getAsJsonObject().get("state").getAsInt() == 0 ? 1 : 0;
		}
		return n;
	}

	private static String field(JsonObject o, String key) {
		// A missing key reads as "" rather than null, so comparisons never throw.
		return o.has(key) ? o.get(key).getAsString() : "";
	}

	private static String inDays(int days) {
		Calendar c = Calendar.getInstance();
		// Calendar rolls over month and year ends, so inDays(-1) on the 1st gives the last day of
		// the previous month, in the default time zone.
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Hands the child's result to the activity that started it. */
	private static void back(Activity from, Activity child) {
		// Hands over whatever result code and data the child set; a child that set none passes its
		// defaults.
		shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static void back(Activity from, Activity child, int resultCode) {
		// Hands over an explicit result code with no data, for children whose own result the test
		// does not drive.
		shadowOf(from).receiveResult(child.getIntent(), resultCode, null);
	}
}
