/*
 * Fetches station records from the station-info endpoint, shows them as numbered markers on a
 * Baidu map, and tracks the device location with a location client that reports about once a
 * second. onCreate starts the navigation engine and location updates, installs the marker-click
 * handler, and then calls getStation. On success the getStation callback stores stationList and
 * passes the same list to initOverlay. initOverlay appends markers in list order, so a marker's
 * position in markerList picks its StationBean when its info window is tapped. Each fix updates
 * myLatitude and myLongitude, which the list button and launchNavigator read. Marker bitmaps
 * gathered in bdList are recycled in onDestroy.
 */
package com.st.ctb.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.google.gson.reflect.TypeToken;
import com.st.ctb.BaseActivity;
import com.st.ctb.R;
import com.st.ctb.entity.interfacebean.ResultInfo;
import com.st.ctb.entity.interfacebean.StationBean;
import com.st.ctb.net.InterfaceCallback;
import com.st.ctb.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;

/**
 * 站点地图：显示站点覆盖物并定位当前位置
 */

public class StationMapActivity extends BaseActivity {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * Parallel to stationList: entry i is the marker built from station i, which is what the
	 * info-window click relies on.
	 */
	private ArrayList<Marker> markerList;
	/**
	 * Every bitmap descriptor created for a marker, kept so onDestroy can recycle them.
	 */
	private ArrayList<BitmapDescriptor> bdList;
	
	public MyLocationListenner myListener = new MyLocationListenner();
	LocationClient mLocClient;
    /**
     * Cleared on the first fix so the map is centred on the user only once, not on every
     * one-second update.
     */
    boolean isFirstLoc = true;// 是否首次定位
	
    private InfoWindow mInfoWindow;
	/**
	 * Latest fix from the location listener; stays 0.0 until the first location arrives.
	 */
	private double myLatitude;
	private double myLongitude;

	private List<StationBean> stationList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_overlay);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		bdList = new ArrayList<BitmapDescriptor>();
		markerList = new ArrayList<Marker>();
		
		//百度导航
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(), mNaviEngineInitListener, new LBSAuthManagerListener() {
			@Override
			public void onAuthResult(int status, String msg) {
				// A non-zero status means key verification failed; the SDK's message is appended
				// to the toast.
				if (0 != status) {
					showToast("key校验失败, " + msg);
				}
			}
		});
		
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Scan span in milliseconds: the client delivers a new location roughly every 1000 ms
		// while started.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
        mLocClient.start();
        
        
		/**
		* 设置地图覆盖物的点击事件，弹出站点名称，点击后进入站点详情
		*/
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
        	@Override
			public boolean onMarkerClick(final Marker marker) {
				// The popup is a Button rendered to a bitmap, so it shows the marker's title (the
				// station name) as white 13sp text.
				Button button = new Button(getApplicationContext());
				button.setBackgroundResource(R.drawable.icon_loc_name);
				button.setText(marker.getTitle());
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				button.setTextColor(Color.WHITE);
				InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
					@Override
					public void onInfoWindowClick() {
						// Finds the tapped marker by reference in markerList; if it is not
						// present, index stays 0 and station 0 is opened.
						int index = 0;
				     	 for(int i = 0; i < markerList.size();i++){    
				     		 if(marker == markerList.get(i)){
				     			 index = i;
				     			 break;
				     		 }
				     	  }
						mBaiduMap.hideInfoWindow();
						Bundle bundle = new Bundle();
						// Assumes stationList and markerList share order, which initOverlay
						// guarantees by appending one marker per station.
						bundle.putSerializable("item", stationList.get(index));
						goActivity(StationDetailActivity.class, bundle);
					}
				};
				LatLng ll = marker.getPosition();
				// The y offset of -47 lifts the popup above the marker's anchor so it does not
				// cover the icon.
				mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), ll, -47, listener);
				mBaiduMap.showInfoWindow(mInfoWindow);
				// Returning true consumes the click.
				return true;
			}
		});
		initView();
		getStation();
	}

	private void initView() {
		showBtnBack();
		setTitle("地图");
		// The list button hands the last known coordinates to the list screen and finishes this
		// one.
		setRightBtn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putDouble("longitude", myLongitude);
				bundle.putDouble("latitude", myLatitude);
				goActivity(StationListActivity.class, bundle);
				finish();
			}
		}, R.drawable.icon_list);
	}

	/**
	 * 添加地图覆盖物
	 */
	public void initOverlay(List<StationBean> stations) {
		// Null or empty input adds nothing and leaves markerList and bdList unchanged.
		if(stations == null || stations.isEmpty())
			return;
		int count = stations.size();
		// Markers are only appended here; markers from earlier calls stay on the map and in
		// markerList.
		for(int i = 0; i < count;i++){
	   	   	TextView text = new TextView(this);
	   		// This default background is always replaced by one of the state-based icons below.
	   		text.setBackgroundResource(R.drawable.icon_gcoding);
	   		StationBean station = stations.get(i);
	   		
	   		// 按站点状态选择图标
	   		if(station.getState() == 1){
	   			text.setBackgroundResource(R.drawable.icon_map_1);
	   		}else if(station.getState() == 2){
	   			text.setBackgroundResource(R.drawable.icon_map_2);
	   		}else if(station.getState() == 3){
	   			text.setBackgroundResource(R.drawable.icon_map_3);
	   		}else if(station.getState() == 4){
	   			text.setBackgroundResource(R.drawable.icon_map_4);
	   		}else if(station.getState() == 5){
	   			text.setBackgroundResource(R.drawable.icon_map_4);
	   		}else
	   			text.setBackgroundResource(R.drawable.icon_map_4);
	   		// The marker label is the zero-based index, so the first station shows "0".
	   		text.setText(i+"");
	   		text.setGravity(Gravity.CENTER);
	   		BitmapDescriptor bd = BitmapDescriptorFactory.fromView(text);
	   		bdList.add(bd);
	   		LatLng ll = new LatLng(station.getLatitude(), station.getLongitude());
			// zIndex i + 1 draws later stations above earlier ones where they overlap, and the
			// title supplies the info-window text.
			OverlayOptions oop = new MarkerOptions().position(ll).icon(bd).zIndex(i + 1).title(station.getStorefName());
			Marker mMarker = (Marker) (mBaiduMap.addOverlay(oop));
			
			markerList.add(mMarker);
      	  }
	}

	/**
	 * 清除所有Overlay
	 * 
	 */
	public void clearOverlay(View view) {
		// Removes every overlay from the map; markerList and bdList keep their entries.
		mBaiduMap.clear();
	}

	/**
	 * 重置Overlay（清除所有Overlay）
	 * 
	 */
	public void resetOverlay(View view) {
		clearOverlay(null);
	}

	@Override
	public void onPause() {
		// The MapView lifecycle is forwarded so the map pauses and resumes with the activity.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	/**
	 * Location updates are stopped before the map view is destroyed, so no fix is delivered into a
	 * torn-down map.
	 */
	@Override
	protected void onDestroy() {
		// 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		super.onDestroy();
		// 回收 bitmap 资源
		for(int i=0; i<bdList.size(); i++)
		{
			// Descriptors are recycled only after the map view is destroyed, since markers still
			// drawing would use them.
			bdList.get(i).recycle();
		}		
	}
	
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// The accuracy circle uses the fix radius, and the heading is a fixed 100 degrees
			// rather than a sensor value.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Stored for the list button and for navigation, overwritten on each fix.
			myLatitude = location.getLatitude();
			myLongitude = location.getLongitude();
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				// Animates the camera to the first fix only; later fixes move the location dot but
				// not the view.
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	public void getStation(){
		// Empty state and name values are sent with the request.
		params = new LinkedMultiValueMap<String, Object>();
		params.add("state","");
		params.add("name","");
		mService.execute("http://api.service.example:9003/interface/getStationInfo", new InterfaceCallback<String>(this,params,MainActivity.class){
			 
			   @Override
		       public void callback(String url, String json, AjaxStatus status) {
				 super.callback(url, json, status);
		         // On network error only a toast is shown and no markers are added.
		         if(status.getCode() == AjaxStatus.NETWORK_ERROR){
		      	   showToast(R.string.network_error);
		         }else{
		        	ResultInfo<List<StationBean>> resultInfo = JsonUtils.json2Model(json, new TypeToken<ResultInfo<List<StationBean>>>(){}.getType());
		        	// Code 1 marks success; any other code shows the server message.
		        	if(resultInfo.getCode() == 1){
		        	  stationList = resultInfo.getResult();
		      	      // The same list is stored and drawn, which keeps marker indexes aligned with
		      	      // stationList.
		      	      initOverlay(resultInfo.getResult());
		      	      
		        	}else{
		        	  showToast(resultInfo.getMessage());
		        	}
		         }
		       }

		   });
	}
	
	
	// 初始化导航引擎
	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener(){
		@Override
		public void engineInitSuccess() {
		}
		@Override
		public void engineInitStart() {
		}
		@Override
		public void engineInitFail() {
			
		}
	};
	
	/***
	 * 开始导航
	 */
	private void launchNavigator(double latitude,double longitude,String storeName) {
		// 算路模式 2，真实导航，定位模式 1
		BaiduNaviManager.getInstance().launchNavigator(this, 
				myLatitude, myLongitude, "我的位置", 
				latitude, longitude, storeName,
				2, true, 1,
                new BaiduNaviManager.OnStartNavigationListener() {
					@Override
					public void onJumpToNavigator(Bundle configParams) {
						// The navigator screen receives the SDK's config bundle as its extras.
						Intent intent = new Intent(StationMapActivity.this, BNavigatorActivity.class);
						intent.putExtras(configParams);
						startActivity(intent);
					}

					@Override
					public void onJumpToDownloader() {
					}
				});
	}
	
	/**
	 * Gives the navigation engine the external storage root when storage is mounted; otherwise
	 * null is passed to initEngine.
	 */
	private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }
	
}
