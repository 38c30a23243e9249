/*
 * Shows one station passed in by the launching screen, and lets the user dial it, book an order or
 * navigate to it. onCreate reads the station, fills the views, starts the Baidu navigation engine
 * and wires the buttons. The nav button starts a location request. Its callback sends the current
 * fix and the station's coordinates to launchNavigator, which opens BNavigatorActivity. Booking
 * goes to the login screen when there is no auth info, and otherwise to OrderActivity with the
 * same station.
 */
package com.st.ctb.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.st.ctb.BaseActivity;
import com.st.ctb.CTBApplication;
import com.st.ctb.R;
import com.st.ctb.entity.interfacebean.StationBean;
import com.st.ctb.map.GpsLocationListener;
import com.st.ctb.map.LocationHelper;
import com.st.ctb.util.StringUtil;
import com.st.ctb.view.RatingBarView;

public class StationDetailActivity extends BaseActivity {
	public StationBean station;

	private TextView ed_name;
	private TextView ed_phone;
	private TextView ed_addr;
	private TextView ed_safechkLine;
	private TextView ed_roundchkLine;
	private RatingBarView ed_rating;
	private TextView ed_worktime;
	private Button btn_order;
	private TextView ed_drivetype;
	
	private LocationHelper locationHelper;
	private GpsLocationListener locListener;
	/**
	 * Engine init outcomes are ignored, so launchNavigator is not gated on a successful start.
	 */
	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
		public void engineInitSuccess() {
		}

		public void engineInitStart() {
		}

		public void engineInitFail() {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_station_detail);

		// The key "item" must match what the caller puts in the intent; the same key is used when
		// passing the station to OrderActivity.
		station = (StationBean) getIntent().getSerializableExtra("item");

		initViews();

		// The storage path comes from getSdcardDir and is null when external storage is not
		// mounted. A nonzero auth status means the key check failed, and the SDK message is shown
		// as a toast.
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(), mNaviEngineInitListener, new LBSAuthManagerListener() {
			@Override
			public void onAuthResult(int status, String msg) {
				if (0 != status) {
					showToast("key校验失败, " + msg);
				}
			}
		});

		// 绑定导航按钮
		aQuery.find(R.id.btn_nav).clicked(this, "nav");

		// 订单预约按钮
		btn_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (CTBApplication.getAuthInfo() == null) {// 未登录，跳转登录页面

					// 订单预约提示登录
					Bundle bundle = new Bundle();
					// fromActivity is set to 6 for LoginActivity; this screen does not start
					// OrderActivity afterwards itself.
					bundle.putInt("fromActivity", 6);

					goActivity(LoginActivity.class, bundle);
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("item", station);
					goActivity(OrderActivity.class, bundle);
				}

			}
		});
	}
	
	/**
	 * Public with no arguments because aQuery's clicked binds it by the method name "nav";
	 * renaming it would silently unbind the button.
	 */
	public void nav(){
		
		startLoc();
		
	}

	private void initViews() {
		setTitle("站点详情");
		showBtnBack();

		ed_name = (TextView) findViewById(R.id.ed_name);
		ed_phone = (TextView) findViewById(R.id.ed_phone);
		ed_addr = (TextView) findViewById(R.id.ed_addr);
		ed_safechkLine = (TextView) findViewById(R.id.ed_safechkLine);
		ed_roundchkLine = (TextView) findViewById(R.id.ed_roundchkLine);
		ed_rating = (RatingBarView) findViewById(R.id.rating_star);
		ed_worktime = (TextView) findViewById(R.id.ed_worktime);
		btn_order = (Button) findViewById(R.id.btn_order);
		ed_drivetype = (TextView) findViewById(R.id.ed_drivetype);

		if (station != null) {
			ed_name.setText(station.getStorefName());
			ed_phone.setText(station.getLinkNbr());
			ed_addr.setText(station.getStoreAddr());

			// The line counts are unboxed with longValue, so they must be non-null; for example, 3
			// is shown as "3条".
			ed_safechkLine.setText(StringUtil.valueOf(station.getSafechkLines().longValue()) + "条");
			ed_roundchkLine.setText(StringUtil.valueOf(station.getRoundchkLines().longValue()) + "条");

			ed_rating.setRatingNum(station.getStarnum());
			// Business hours are separated by semicolons; "8:00-12:00;14:00-18:00" is shown on two
			// lines.
			ed_worktime.setText(station.getBusDate().replace(";", "\r\n"));
			ed_drivetype.setText(station.getDriveType());

			// 拨打电话
			ed_phone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// ACTION_DIAL only opens the dialer with the number filled in, and an empty
					// number does nothing.
					if (!StringUtil.isEmpty(station.getLinkNbr())) {
						Intent intent = new Intent(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:" + station.getLinkNbr()));
						startActivity(intent);
					}
				}
			});

		}
	}

	/**
	 * 内置SD卡路径，导航初始化使用
	 * */
	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}
	
	private void startLoc(){
		// Each click builds a new listener and helper that replace the fields.
		locListener = new GpsLocationListener() {

			@Override
			public void locationListener(double longitude, double latitude, int coordinateType) {
				// The callback delivers longitude first, but launchNavigator takes latitude first,
				// so the order is swapped here; coordinateType is not used.
				launchNavigator(latitude,longitude,station.getLatitude(),station.getLongitude(),station.getStorefName());
			}

			@Override
			public void cancelLoc() {
				
			}
		};
		locationHelper = new LocationHelper(this, locListener);
		locationHelper.start();
	}
	
	/**
	 * The origin gets a fixed label, and the constants 2, true and 1 go to the SDK unchanged.
	 */
	private void launchNavigator(double curLat, double curLon, double desLat, double desLon,String desName) {
		  /**
		   * 调起百度地图导航
		   */
		  BaiduNaviManager.getInstance().launchNavigator(this,
		          curLat, /**期间原点坐标纬度*/
		          curLon, /**期间原点坐标经度*/
		          "我的位置",
		          desLat,      /**终点纬度*/
		          desLon,        /**终点经度*/
		          desName,
		          2,
		          true,
		          1, /** 算路方式 **/
		          new BaiduNaviManager.OnStartNavigationListener() {

		              @Override
		              public void onJumpToNavigator(Bundle configParams) {
		                  // The SDK's configParams are forwarded unchanged as extras.
		                  Intent intent = new Intent(StationDetailActivity.this, BNavigatorActivity.class);
		                  intent.putExtras(configParams);

		                  startActivity(intent);
		              }

		              @Override
		              public void onJumpToDownloader() {

		              }
		  });
		}

}
