/*
 * Location picker for a merchant. The map opens at zoom 16; a location helper then centres it on
 * the device's position and marks that point, and each map tap moves the single marker to the
 * tapped point. The marked point is kept in location. Confirm returns it under "location" as a
 * two-element double array, latitude first, and shows a toast instead while nothing is marked. If
 * no position fix arrives, the user is asked to tap the map.
 */
package com.st.ctb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.st.ctb.BaseActivity;
import com.st.ctb.R;
import com.st.ctb.map.GpsLocationListener;
import com.st.ctb.map.LocationHelper;

/**
 * 商户位置标注：从当前位置开始，点击地图标注商家位置，返回 {纬度, 经度}
 */
public class MerchantMapActivity extends BaseActivity {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private TextView tv_location;
	private Button btn_confirm;
	// 标注的位置
	private LatLng location;
	private LocationHelper locationHelper;
	private GpsLocationListener locListener;

	/**
	 * Marker bitmap loaded at construction and shared by every mark call; onDestroy recycles it.
	 */
	BitmapDescriptor bd = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_map);
		initViews();
		startLoc();
	}

	private void initViews() {
		setTitle("标注商家位置");
		showBtnBack();
		tv_location = (TextView) findViewById(R.id.tv_location);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16.0f));

		// 点击地图标注位置
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				mark(latLng);
			}
		});

		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// location stays null until a position fix or a map tap calls mark.
				if (location == null) {
					showToast("请在地图上点击标注商家位置");
					return;
				}
				Intent data = new Intent();
				// Latitude comes first, so the caller must read index 0 as latitude.
				data.putExtra("location", new double[] { location.latitude, location.longitude });
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	/**
	 * 从当前位置开始
	 */
	private void startLoc() {
		locListener = new GpsLocationListener() {

			@Override
			public void locationListener(double longitude, double latitude, int locationType) {
				// The callback gives longitude before latitude, but LatLng takes latitude first.
				LatLng ll = new LatLng(latitude, longitude);
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));
				// A fix that arrives late replaces any point the user has already tapped, because
				// mark overwrites location.
				mark(ll);
			}

			@Override
			public void cancelLoc() {
				showToast("无法获取到您的位置信息，请在地图上点击标注");
			}
		};
		locationHelper = new LocationHelper(this, locListener);
		locationHelper.start();
	}

	/**
	 * 标注位置
	 */
	private void mark(LatLng ll) {
		location = ll;
		// Clearing removes every overlay, so only one marker is on the map at a time.
		mBaiduMap.clear();
		OverlayOptions oop = new MarkerOptions().position(ll).icon(bd).zIndex(1);
		mBaiduMap.addOverlay(oop);
		// The coordinates are shown unformatted, exactly as Java's default conversion of a double
		// to text gives them.
		tv_location.setText("经纬度  " + ll.latitude + ", " + ll.longitude);
	}

	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
		bd.recycle();
	}
}
