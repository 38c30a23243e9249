/*
 * Shows a driver's recorded positions for one order on a Baidu map. onCreate sets a fixed zoom,
 * then requests the GPS points with the user's auth info and the order and driver ids from the
 * Intent. On result code 1, initOverLay marks the first and last points with their own icons,
 * centers the map on the last point, and draws a line through the points when there are at least
 * two. The MapView receives the pause, resume and destroy events, and both icons are recycled on
 * destroy.
 */
package com.st.ctb.activity;

import android.os.Bundle;

import com.androidquery.callback.AjaxStatus;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.st.ctb.BaseActivity;
import com.st.ctb.CTBApplication;
import com.st.ctb.R;
import com.st.ctb.entity.interfacebean.OrderDriverGPSBean;
import com.st.ctb.entity.interfacebean.ResultInfo;
import com.st.ctb.net.InterfaceCallback;
import com.st.ctb.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;

public class DriverRealLocActivity extends BaseActivity {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * These icons are shared by every marker this activity adds and are recycled in onDestroy.
	 */
	BitmapDescriptor bd = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding);
	BitmapDescriptor start = BitmapDescriptorFactory
			.fromResource(R.drawable.start_h);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_realloc);
		initViews();
		getAppOrderDriverGPS();
	}
	private void initViews(){
		setTitle("代驾人员实时位置");
		showBtnBack();
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
		mBaiduMap.setMapStatus(msu);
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
	    start.recycle();
	}
	
	/*
	 * 获取某个订单的行程 GPS 信息
	 */
	private void getAppOrderDriverGPS(){
		showProgressDialog("正在努力加载数据，请稍候...");
		// params and mService are inherited, and params is replaced with a fresh map on each
		// request.
		params = new LinkedMultiValueMap<String, Object>();
		params.add("userid", CTBApplication.getAuthInfo().userid);
		params.add("authCode", CTBApplication.getAuthInfo().authCode);
		params.add("orderSeq",getIntent().getStringExtra("orderseq"));
		params.add("oDriverId",getIntent().getStringExtra("oDriverId"));
		mService.execute("http://api.cardrive.example:9003/interface/getAppOrderDriverGPS", new InterfaceCallback<String>(
				this, params, DriverRealLocActivity.class) {
			@Override
			public void callback(String url, String json, AjaxStatus status) {
				super.callback(url, json, status);
				closeProgressDialog();
				// A network error shows a toast and skips parsing. Any other status parses the
				// body as a list of GPS points.
				if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
					showToast(R.string.network_error);
				} else {
					ResultInfo<List<OrderDriverGPSBean>> resultInfo = JsonUtils.json2Model(
							json,
							new TypeToken<ResultInfo<List<OrderDriverGPSBean>>>() {
							}.getType());
					if (resultInfo.getCode() == 1) {
						initOverLay(resultInfo.getResult());

					} else {
						showToast(resultInfo.getMessage());
					}
				}
			}
		});
	}
	/**
	 * 初始化overlay
	 */
	public void initOverLay(List<OrderDriverGPSBean> beanList) {
		// 添加覆盖物
		if(beanList == null || beanList.isEmpty()){
			return;
		}
		// At this point the list holds at least one point, so the loop always sets ll before the
		// map is centered on it.
		int count = beanList.size();
		List<LatLng> positionList = new ArrayList<LatLng>(count);
		LatLng ll = null;
		for(int i= 0; i<count; i++){
			OrderDriverGPSBean gps = beanList.get(i);
			ll = new LatLng(gps.getLatitude(), gps.getLongitude());
			positionList.add(ll);
			OverlayOptions oop;
			// Only the first point gets the start icon, and only the last point gets bd. With a
			// single point, i is 0 and the last-point branch never runs, so one marker is drawn.
			// zIndex is i + 1, so the end marker sits above the start marker.
			if(i == 0){
				oop = new MarkerOptions().position(ll).icon(start).zIndex(i + 1);
				mBaiduMap.addOverlay(oop);
			}else if(i == count -1){
				oop = new MarkerOptions().position(ll).icon(bd).zIndex(i + 1);
				mBaiduMap.addOverlay(oop);
			}
		}
        //定义地图状态
        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLng(ll);
        mBaiduMap.animateMapStatus(u);
        
        // A line needs two points. With one point, only the marker and the camera move happen.
        if(positionList.size() > 1){
        	//绘制路线
        	OverlayOptions ooPolyline = new PolylineOptions().width(10)
    		       .color(0xAAFF0000).points(positionList);
        	//添加路线
        	mBaiduMap.addOverlay(ooPolyline); 
        }
	}
}
