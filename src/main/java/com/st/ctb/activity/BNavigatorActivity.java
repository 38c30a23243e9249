/*
 * Map screen that draws a route passed in the launching intent's extras: start and end markers, a
 * straight line between them, and their names in two labels. The map view is driven through the
 * activity lifecycle. The two marker bitmaps are loaded when the activity is constructed and
 * released on destroy.
 */
package com.st.ctb.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.st.ctb.BaseActivity;
import com.st.ctb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航界面：显示导航引擎交来的路线（起点、终点）
 */
public class BNavigatorActivity extends BaseActivity {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private TextView tv_start;
	private TextView tv_end;

	/**
	 * Field initialisers run at construction, so these bitmaps exist before onCreate; onDestroy
	 * recycles them.
	 */
	BitmapDescriptor start = BitmapDescriptorFactory
			.fromResource(R.drawable.start_h);
	BitmapDescriptor end = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bnavigator);
		setTitle("导航");
		showBtnBack();
		tv_start = (TextView) findViewById(R.id.tv_start);
		tv_end = (TextView) findViewById(R.id.tv_end);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// The launching intent must carry extras; a missing coordinate reads as 0.0 and a missing
		// name as null.
		initRoute(getIntent().getExtras());
	}

	/**
	 * 显示路线
	 */
	private void initRoute(Bundle route) {
		String startName = route.getString("start_name");
		String endName = route.getString("end_name");
		LatLng from = new LatLng(route.getDouble("start_latitude"), route.getDouble("start_longitude"));
		LatLng to = new LatLng(route.getDouble("end_latitude"), route.getDouble("end_longitude"));
		tv_start.setText("起点：" + startName);
		tv_end.setText("终点：" + endName);

		// The end marker gets the higher zIndex, so it draws on top when the two markers overlap.
		OverlayOptions oop = new MarkerOptions().position(from).icon(start).zIndex(1).title(startName);
		mBaiduMap.addOverlay(oop);
		oop = new MarkerOptions().position(to).icon(end).zIndex(2).title(endName);
		mBaiduMap.addOverlay(oop);
		List<LatLng> points = new ArrayList<LatLng>();
		points.add(from);
		points.add(to);
		// With only two points this is a straight segment, not a road route.
		mBaiduMap.addOverlay(new PolylineOptions().width(10).color(0xAA1E88E5).points(points));
		// Centres the map on the start point and leaves the zoom level unchanged.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(from));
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
		// The map view is torn down before the bitmaps are recycled.
		mMapView.onDestroy();
		super.onDestroy();
		start.recycle();
		end.recycle();
	}
}
