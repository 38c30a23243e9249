/*
 * Drives the station screens under Robolectric: the list, choosing a station for an order, the map
 * and the detail screen with dialling, ordering and navigation, then the list's filters, search
 * and pull to reload. Each test gets its server state from TestSupport.freshServer and, where a
 * position is needed, a last known GPS fix from locateAt. The list fills after the server answers,
 * so tests wait in expectRows until the adapter holds the expected names in order. The row helpers
 * share one mapping: adapter position 0 is a header, so station index i is adapter position i + 1.
 */
package com.st.ctb.station;

import static com.st.ctb.TestSupport.listOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.google.gson.JsonObject;
import com.st.ctb.R;
import com.st.ctb.TestSupport;
import com.st.ctb.activity.BNavigatorActivity;
import com.st.ctb.activity.LoginActivity;
import com.st.ctb.activity.MainActivity;
import com.st.ctb.activity.OrderActivity;
import com.st.ctb.activity.OrderEditActivity;
import com.st.ctb.activity.StationDetailActivity;
import com.st.ctb.activity.StationListActivity;
import com.st.ctb.activity.StationMapActivity;
import com.st.ctb.entity.interfacebean.StationBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import ctbserver.StubServer;

/** The station jobs: list, choosing a station, map, detail with navigation; then the list's filter rules. */
@RunWith(RobolectricTestRunner.class)
public class StationJobsTest {

	/** Nearest first from central Wuhan, where the tests put the phone. */
	private static final String[] ALL = { "江汉机动车检测站", "江岸车检中心", "武昌机动车检测站", "汉阳机动车检测站", "洪山车检中心", "黄石港车检中心" };

	@Before
	public void setUp() {
		// The pull test adds a seventh station to the server's stored list, yet the other tests
		// expect exactly ALL; that relies on this call running before each test.
		TestSupport.freshServer();
	}

	@Test
	public void listFromHomeShowsNearbyStationsWithOrderAndDetail() {
		// Without this fix the list cannot place the phone; it shows a toast and closes, as
		// listWithoutAPositionSaysSoAndCloses checks.
		locateAt(30.5928, 114.3055);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_main2).performClick();
		StationListActivity list = TestSupport.next(main, StationListActivity.class);
		// ALL is nearest first, so this also checks that the unfiltered list is sorted by
		// distance.
		expectRows(list, ALL);
		View row = row(list, 0);
		String text = TestSupport.textOf(row);
		for (String shown : new String[] { "江汉机动车检测站", "300m", "正常", "安检线3条", "环检线2条", "支持小型汽车、摩托车" }) {
			assertTrue(text, text.contains(shown));
		}
		// The star view keeps its count in the field ratingNum, which is read by reflection.
		assertEquals(5, (int) ReflectionHelpers.getField(row.findViewById(R.id.rating_star), "ratingNum"));
		assertEquals(R.drawable.icon_status_1, iconOf(((ImageView) row.findViewById(R.id.img_state)).getDrawable()));
		// Index 2 is the third station in ALL; its state text differs from the first row's 正常.
		assertTrue(TestSupport.textOf(row(list, 2)).contains("拥堵"));

		// "order" asks for login, then opens the order form for the row's station
		row.findViewById(R.id.btn_order).performClick();
		// No user is logged in yet, so the order button opens the login screen instead of the
		// order form.
		Intent login = shadowOf(list).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(6, login.getIntExtra("fromActivity", 0));
		// After login the same row view's button is pressed again; this time it starts the order
		// form, with that row's StationBean (statId 1) as the "item" extra.
		TestSupport.login("13800000000", "123456");
		row.findViewById(R.id.btn_order).performClick();
		Intent order = shadowOf(list).getNextStartedActivity();
		assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(1L, (long) ((StationBean) order.getSerializableExtra("item")).getStatId());

		// Index 1 is adapter position 2, the second name in ALL, which the detail screen then
		// shows.
		clickRow(list, 1);
		StationDetailActivity detail = TestSupport.next(list, StationDetailActivity.class);
		assertEquals("江岸车检中心", ((TextView) detail.findViewById(R.id.ed_name)).getText().toString());
	}

	@Test
	public void listWithoutAPositionSaysSoAndCloses() {
		// No locateAt here, so no last known location has been set.
		StationListActivity list = Robolectric.buildActivity(StationListActivity.class).setup().get();
		assertEquals("无法获取到您的位置信息，请稍后再试", TestSupport.waitForToast());
		assertTrue(list.isFinishing());
	}

	@Test
	public void listFiltersByAreaStateDistanceAndNameAndReloadsOnPull() {
		locateAt(30.5928, 114.3055);
		StationListActivity list = Robolectric.buildActivity(StationListActivity.class).setup().get();
		expectRows(list, ALL);

		// area window: the cities of the area tables, then a city's districts
		ListView cities = openFilter(list, R.id.layout_area);
		// Position 0 is the 全部地区 entry picked at the step further down, so the cities start at
		// position 1.
		assertEquals(15, cities.getAdapter().getCount());
		assertEquals("武汉市", nameAt(cities, 1));
		cities.performItemClick(null, 1, 1);
		// Clicking a city fills the second list, childcategory, in the same popup as the city
		// list.
		ListView districts = (ListView) ((View) cities.getParent()).findViewById(R.id.childcategory);
		assertEquals("江汉区", nameAt(districts, 1));
		// Only one of the six stations lies in the district at position 1.
		districts.performItemClick(null, 1, 1);
		expectRows(list, "江汉机动车检测站");
		openFilter(list, R.id.layout_area).performItemClick(null, 0, 0); // 全部地区
		expectRows(list, ALL);

		// Only one seeded station has the state at position 4.
		openFilter(list, R.id.layout_state).performItemClick(null, 4, 4); // 暂不营业
		expectRows(list, "洪山车检中心");
		openFilter(list, R.id.layout_state).performItemClick(null, 0, 0); // 全部
		expectRows(list, ALL);

		// Position 2 keeps stations within 1000 m: the 300 m nearest station and the next nearest.
		openFilter(list, R.id.layout_distance).performItemClick(null, 2, 2); // 1000米内
		expectRows(list, "江汉机动车检测站", "江岸车检中心");
		openFilter(list, R.id.layout_distance).performItemClick(null, 0, 0); // 不限
		expectRows(list, ALL);

		// the title's search button opens the search panel; searching by name
		View panel = list.findViewById(R.id.view_search);
		// The same title button toggles the panel: the first click shows it, the second hides it.
		list.findViewById(R.id.title_btn_next).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		((EditText) list.findViewById(R.id.edit_keyword)).setText("车检中心");
		list.findViewById(R.id.edit_search).performClick();
		// The keyword matches part of a name; three of the six names contain 车检中心.
		expectRows(list, "江岸车检中心", "洪山车检中心", "黄石港车检中心");
		list.findViewById(R.id.title_btn_next).performClick();
		assertEquals(View.GONE, panel.getVisibility());

		// pulling the list down asks the server again
		JsonObject added = new JsonObject();
		added.addProperty("statId", 7);
		added.addProperty("storefName", "青山车检中心");
		added.addProperty("areaId", "420107");
		added.addProperty("latitude", 30.6400);
		added.addProperty("longitude", 114.3900);
		added.addProperty("state", 1);
		added.addProperty("safechkLines", 1);
		added.addProperty("roundchkLines", 1);
		// The new JSON object is appended to the server's stored station list, so the next request
		// returns seven stations.
		StubServer.start().store.list("stations", "stations").add(added);
		TestSupport.pull(list.findViewById(R.id.pull_refresh_list));
		// The keyword filter is still applied after the panel closes, so only the four names
		// containing 车检中心 appear, with 青山 ranked by its distance between 江岸 and 洪山.
		expectRows(list, "江岸车检中心", "青山车检中心", "洪山车检中心", "黄石港车检中心");
		// The vehicle screens make the same check with true in place of false.
		TestSupport.pullEndsOnFailure(list.findViewById(R.id.pull_refresh_list), false);
	}

	@Test
	public void chooseModeReturnsTheStationToTheOrderEditScreen() {
		locateAt(30.5928, 114.3055);
		TestSupport.login("13800000000", "123456");
		OrderEditActivity edit = Robolectric.buildActivity(OrderEditActivity.class).setup().get();
		edit.findViewById(R.id.layout_station).performClick();
		// The edit screen starts the list for a result; starting the list with that same intent
		// puts it in choose mode.
		Intent choose = shadowOf(edit).getNextStartedActivityForResult().intent;
		StationListActivity list = Robolectric.buildActivity(StationListActivity.class, choose).setup().get();
		expectRows(list, ALL);
		// In choose mode each row's order button is hidden but still takes up its space.
		assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.btn_order).getVisibility());
		// Index 2 is 武昌机动车检测站; in choose mode a click ends the list with RESULT_OK instead of
		// opening the detail screen.
		clickRow(list, 2);
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		// Both activities were built separately, so the list's result is delivered to the edit
		// screen by hand.
		shadowOf(edit).receiveResult(choose, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		assertEquals("武昌机动车检测站", ((TextView) edit.findViewById(R.id.ed_station)).getText().toString());
	}

	@Test
	public void mapShowsNumberedStationsAndMyPositionAndOpensDetail() {
		locateAt(30.5928, 114.3055);
		StationListActivity list = Robolectric.buildActivity(StationListActivity.class).setup().get();
		// The second title button opens the map and closes the list.
		list.findViewById(R.id.title_btn_next_two).performClick();
		final StationMapActivity map = TestSupport.next(list, StationMapActivity.class);
		assertTrue(list.isFinishing());
		final BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		// The markers and the my-location data both arrive after the list is built; six overlays
		// means one marker per seeded station.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return baiduMap.getOverlays().size() == 6 && baiduMap.getMyLocationData() != null;
			}
		});
		assertEquals(30.5928, baiduMap.getMyLocationData().latitude, 1e-9);
		// Besides marking the position, the map is centred on the fix.
		assertEquals(30.5928, baiduMap.getMapStatus().target.latitude, 1e-9);
		List<Overlay> markers = baiduMap.getOverlays();
		int[] icons = { R.drawable.icon_map_1, R.drawable.icon_map_2, R.drawable.icon_map_3, R.drawable.icon_map_4 };
		int[] states = { 1, 2, 3, 4, 2, 1 }; // seed order; closed (5) shows icon 4
		for (int i = 0; i < markers.size(); i++) {
			TextView label = (TextView) baiduMap.getView(markers.get(i));
			// The label text is the marker's zero-based index in the overlay list.
			assertEquals(String.valueOf(i), label.getText().toString());
			// Each icon is picked by state - 1; for example, the third marker has state 3 and so
			// gets icons[2], icon_map_3.
			assertEquals(icons[states[i] - 1], iconOf(label.getBackground()));
		}
		Marker third = (Marker) markers.get(2);
		assertEquals("武昌机动车检测站", third.getTitle());
		// Clicking a marker's label opens an info window with the station name, and clicking that
		// window opens the detail screen.
		baiduMap.getView(third).performClick();
		assertEquals("武昌机动车检测站", ((TextView) baiduMap.getInfoWindowView()).getText().toString());
		baiduMap.getInfoWindowView().performClick();
		StationDetailActivity detail = TestSupport.next(map, StationDetailActivity.class);
		assertEquals("武昌机动车检测站", ((TextView) detail.findViewById(R.id.ed_name)).getText().toString());

		// the list button goes back to the list with the position
		map.findViewById(R.id.title_btn_next).performClick();
		assertTrue(map.isFinishing());
		StationListActivity again = TestSupport.next(map, StationListActivity.class);
		// The map hands its stored position to the new list through the "longitude" extra; the
		// list then loads the same six rows.
		assertEquals(114.3055, again.getIntent().getDoubleExtra("longitude", 0), 1e-9);
		expectRows(again, ALL);
	}

	@Test
	public void detailShowsTheStationDialsOrdersAndNavigates() {
		locateAt(30.5928, 114.3055);
		StationListActivity list = Robolectric.buildActivity(StationListActivity.class).setup().get();
		expectRows(list, ALL);
		clickRow(list, 0);
		final StationDetailActivity detail = TestSupport.next(list, StationDetailActivity.class);
		// The whole window's text is collected so that every field can be checked with one
		// contains call.
		String text = TestSupport.textOf(detail.getWindow().getDecorView());
		for (String shown : new String[] { "江汉机动车检测站", "027-85550101", "武汉市江汉区建设大道568号", "3条", "2条",
				"周一至周五 8:30-17:30\r\n周六 9:00-12:00", "小型汽车、摩托车" }) {
			assertTrue(text, text.contains(shown));
		}
		assertEquals(5, (int) ReflectionHelpers.getField(detail.findViewById(R.id.rating_star), "ratingNum"));

		// The phone field starts a dial screen with the number as a tel: URI, instead of placing
		// the call.
		detail.findViewById(R.id.ed_phone).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:027-85550101", dial.getDataString());

		detail.findViewById(R.id.btn_order).performClick();
		// The order button on this screen also asks for login first.
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		TestSupport.login("13800000000", "123456");
		detail.findViewById(R.id.btn_order).performClick();
		Intent order = shadowOf(detail).getNextStartedActivity();
		assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("江汉机动车检测站", ((StationBean) order.getSerializableExtra("item")).getStorefName());

		detail.findViewById(R.id.btn_nav).performClick();
		// The navigation screen starts later, so the test waits until an activity is queued; peek
		// leaves it in place for TestSupport.next.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(detail).peekNextStartedActivity() != null;
			}
		});
		BNavigatorActivity navi = TestSupport.next(detail, BNavigatorActivity.class);
		assertEquals("起点：我的位置", ((TextView) navi.findViewById(R.id.tv_start)).getText().toString());
		assertEquals("终点：江汉机动车检测站", ((TextView) navi.findViewById(R.id.tv_end)).getText().toString());
		assertEquals(30.5928, navi.getIntent().getDoubleExtra("start_latitude", 0), 1e-9);
		// The start is the phone's fix, and the end is the first station's latitude from the
		// server data.
		assertEquals(30.5955, navi.getIntent().getDoubleExtra("end_latitude", 0), 1e-9);
	}

	// ---- helpers ----

	private static void locateAt(double lat, double lng) {
		// The fix is filed under the GPS provider, the first provider a client reads when its
		// options turn GPS on.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// The shadow keeps the location as the provider's last known fix for every later
		// getLastKnownLocation call in this test.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/** Opens a filter window from its item in the bar and returns its (first) list. */
	private static ListView openFilter(Activity a, int barItem) {
		a.findViewById(barItem).performClick();
		// The filter window is a PopupWindow, not part of the activity's views, so it is found as
		// the most recently shown popup.
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		return (ListView) window.getContentView().findViewById(R.id.rootcategory);
	}

	/** The station names the list shows (header view 0 left out). */
	private static List<String> names(Activity a) {
		ListView lv = listOf(a);
		List<String> out = new ArrayList<String>();
		// Starting at 1 skips the header at position 0, so index 0 of the result is the first
		// station.
		for (int i = 1; i < lv.getAdapter().getCount(); i++) {
			out.add(((StationBean) lv.getAdapter().getItem(i)).getStorefName());
		}
		return out;
	}

	private static void expectRows(final Activity a, String... expected) {
		final List<String> want = Arrays.asList(expected);
		// Polls until the names match, passing a 10000 limit for the slower loads such as a
		// reload.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return names(a).equals(want);
			}
		}, 10000);
		// Asserting again after the wait makes a mismatch fail with both lists shown.
		assertEquals(want, names(a));
	}

	private static View row(Activity a, int index) {
		ListView lv = listOf(a);
		// Passing a null convertView makes the adapter build a fresh row, so its buttons carry the
		// adapter's own click handlers.
		return lv.getAdapter().getView(index + 1, null, lv);
	}

	private static void clickRow(Activity a, int index) {
		ListView lv = listOf(a);
		// Uses the header-shifted position as both the position and the id of the click.
		lv.performItemClick(row(a, index), index + 1, index + 1);
	}

	private static String nameAt(ListView lv, int position) {
		// Trimmed because the row's collected text can carry line breaks around the name.
		return TestSupport.textOf(lv.getAdapter().getView(position, null, lv)).trim();
	}

	private static int iconOf(android.graphics.drawable.Drawable d) {
		// Robolectric records the resource a drawable was loaded from, so it can be compared with
		// R.drawable ids.
		return shadowOf(d).getCreatedFromResId();
	}
}
