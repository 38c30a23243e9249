/*
 * Shows one order passed in the "item" extra: it fills text fields, drops a marker and an info
 * window on a Baidu map at the station, and starts the Baidu navigation engine. Tapping the info
 * window gets the device location through LocationHelper, then launches turn-by-turn navigation
 * from there to the station. Cancelling posts to the server, and editing opens OrderEditActivity.
 * When either succeeds, the activity returns RESULT_OK and finishes, so the caller can reload. The
 * map view's pause, resume and destroy calls are forwarded from the matching activity lifecycle
 * methods.
 */
package com.st.ctb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.google.gson.reflect.TypeToken;
import com.st.ctb.BaseActivity;
import com.st.ctb.CTBApplication;
import com.st.ctb.R;
import com.st.ctb.entity.interfacebean.AppOrderBean;
import com.st.ctb.entity.interfacebean.CouponBean;
import com.st.ctb.entity.interfacebean.ResultInfo;
import com.st.ctb.map.GpsLocationListener;
import com.st.ctb.map.LocationHelper;
import com.st.ctb.net.InterfaceCallback;
import com.st.ctb.util.AppUtil;
import com.st.ctb.util.JsonUtils;

import java.util.ArrayList;

import org.springframework.util.LinkedMultiValueMap;

public class OrderDetailActivity extends BaseActivity{

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private InfoWindow mInfoWindow;
	private TextView ed_name;
	private Button btn_driver;
	private TextView tv_coupon,tv_coupon_price;
	private TextView ed_station;
	private TextView ed_carnum;
	private TextView ed_orderdate;
	private TextView ed_state;
	private Button btn_gps;
	private LinearLayout btn_edit;
	private LinearLayout btn_del;
	/**
	 * Public and read by the anonymous click and location listeners; set once in onCreate from the
	 * serialized intent extra.
	 */
	public AppOrderBean order;
	private LocationHelper locationHelper;
	private GpsLocationListener locListener;
	
	/**
	 * Marker icon built when the activity is constructed and shared by initOverlay; recycled in
	 * onDestroy after the map view is destroyed.
	 */
	BitmapDescriptor bd =BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		order = (AppOrderBean) getIntent().getSerializableExtra("item");
		initViews();
		// Must run after initViews, because initOverlay uses mBaiduMap, which initViews assigns.
		initOverlay(order);
		
		// The engine gets the external storage root, or null when storage is not mounted; a
		// non-zero auth status only raises a toast with the SDK message.
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(),
				mNaviEngineInitListener, new LBSAuthManagerListener() {

					@Override
					public void onAuthResult(int status, String msg) {
						if (0 != status) {
							showToast("key校验失败, " + msg);
						}
					}
				});
	}
	/**
	 * Adds a single marker at the order's latitude and longitude, titled with the station name.
	 */
	public void initOverlay(AppOrderBean order) {
		LatLng ll = new LatLng(order.getLatitude(), order.getLongitude());
		OverlayOptions oop = new MarkerOptions().position(ll)
				.icon(bd).zIndex(1).title(order.getStorefName());
		mBaiduMap.addOverlay(oop);
	}

	private void initViews() {
		setTitle("订单详情");
		showBtnBack();
		mMapView=(MapView) findViewById(R.id.bmapView);
		mBaiduMap=mMapView.getMap();	
		ed_name=(TextView) findViewById(R.id.ed_name);	
		btn_driver=(Button) findViewById(R.id.btn_driver);	
		tv_coupon=(TextView) findViewById(R.id.tv_coupon);
		tv_coupon_price=(TextView) findViewById(R.id.tv_coupon_price);
		ed_station=(TextView) findViewById(R.id.ed_station);	
		ed_carnum=(TextView) findViewById(R.id.ed_carnum);
		ed_orderdate=(TextView) findViewById(R.id.ed_orderdate);	
		ed_state=(TextView) findViewById(R.id.ed_state);	
		btn_gps=(Button) findViewById(R.id.btn_gps);		
		btn_del=(LinearLayout) findViewById(R.id.btn_del);		
		btn_edit=(LinearLayout) findViewById(R.id.btn_edit);		
		// With no order, every listener and field below is skipped and the views keep their layout
		// defaults.
		if(order!=null)
		{
			btn_del.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					delOrder(order);
				}
			});
			// Only states below 4 (generated, paid, payment failed) can be edited; for the others
			// the edit button is made invisible, still takes up layout space, and gets no click
			// listener.
			if(order.getOrderState()<4){
			btn_edit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					editOrder(order);
				}
			});
			}else{
				btn_edit.setVisibility(View.INVISIBLE);
			}
			
			ed_name.setText(order.getLxr());
			btn_driver.setText(order.getOrderType()==2?"查看详情":"未申请代驾");
			tv_coupon.setText(order.getCouponId()==null?"":order.getCouponName());
			tv_coupon_price.setText(order.getSpecialPrice()==null?"":"￥"+order.getSpecialPrice());
			ed_station.setText(order.getStorefName());
			ed_carnum.setText(order.getCarNum());
			ed_orderdate.setText(order.getAppointmentDate());
			// Maps the codes 1 to 8 to labels; any other value falls back to the same label as
			// state 1.
			if(order.getOrderState()==1){
				ed_state.setText("已生成");
			}else if(order.getOrderState()==2){
				ed_state.setText("已付款");
			}else if(order.getOrderState()==3){
				ed_state.setText("支付失败");
			}else if(order.getOrderState()==4){
				ed_state.setText("交易成功 ");
			}else if(order.getOrderState()==5){
				ed_state.setText("待评价");
			}else if(order.getOrderState()==6){
				ed_state.setText("已过期");
			}else if(order.getOrderState()==7){
				ed_state.setText("已取消");
			}else if(order.getOrderState()==8){
				ed_state.setText("已退款");
			}else{
				ed_state.setText("已生成");
			}
			// Order type 2 is the only case with driver details. The GPS button is shown only when
			// a driver id is also present, and it passes that id as a string.
			if (order.getOrderType() == 2) {
				btn_driver.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if(order.getOrderType()==2)
						{
							Bundle bundle=new Bundle();
							bundle.putString("orderseq", order.getOrderSeq());
							goActivity(DrivingInfoActivity.class,bundle);
						}
					}
				});
				if(order.getOrderDrvId()!=null){
					btn_gps.setVisibility(View.VISIBLE);
					btn_gps.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Bundle bundle=new Bundle();
							bundle.putString("orderseq", order.getOrderSeq());
							bundle.putString("oDriverId", String.valueOf(order.getOrderDrvId()));
							goActivity(DriverRealLocActivity.class,bundle);
						}
					});
				}
			
			}else{
				btn_driver.setEnabled(false);
			}
			//地图定位
			LatLng ll = new LatLng(order.getLatitude(),
					order.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
			
			
			// The info window uses the guide icon at the station position with a y offset of 0;
			// tapping it is the only way to start navigation.
			InfoWindow.OnInfoWindowClickListener listener = null;
			listener = new InfoWindow.OnInfoWindowClickListener() {
				public void onInfoWindowClick() {
					startLoc();
				}
			};		
			mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromResource(R.drawable.icon_guide), ll, 0, listener);
			mBaiduMap.showInfoWindow(mInfoWindow);
		}
	}
	
    

	/**
	 * Returns the external storage path only when its state is MEDIA_MOUNTED, and null otherwise.
	 */
	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}
	/**
	 * Each call creates a new listener and LocationHelper, replacing the previous references. The
	 * callback receives longitude first, so the arguments are swapped to fit launchNavigator's
	 * latitude-first order.
	 */
	private void startLoc(){
		locListener = new GpsLocationListener() {
			@Override
			public void locationListener(double longitude, double latitude,
					int locationType) {
				
				launchNavigator(latitude, longitude, order.getLatitude(), order.getLongitude(), order.getStorefName());
			}
			@Override
			public void cancelLoc() {				
			}
		};
		locationHelper = new LocationHelper(this, locListener);
		locationHelper.start();
	}
	/**
	 * All three engine callbacks are empty, so engine start, success and failure have no visible
	 * effect here.
	 */
	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {

		@Override
		public void engineInitStart() {

		}

		public void engineInitSuccess() {

		}

		@Override
		public void engineInitFail() {

		}

	};
	/**
	 * Navigates from the given position, labelled as the user's location, to the station. When the
	 * SDK is ready it hands over a Bundle, which is forwarded unchanged to BNavigatorActivity.
	 */
	private void launchNavigator(double myLatitude,double myLongitude,double latitude,double longitude,String stationName){
		BaiduNaviManager.getInstance().launchNavigator(this,
				myLatitude, myLongitude, "我的位置",
				latitude, longitude, stationName,
				2, true, 1,
				new BaiduNaviManager.OnStartNavigationListener() { // 跳转监听

					@Override
					public void onJumpToNavigator(Bundle bundle) {
						Intent intent = new Intent(OrderDetailActivity.this,
								BNavigatorActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}

					@Override
					public void onJumpToDownloader() {

					}					
				});
		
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
	/**
	 * Replaces the inherited params with the user id and auth code from the application's auth
	 * info plus the order sequence. The server message is always toasted, and only result code 1
	 * returns RESULT_OK and closes the screen.
	 */
	private void delOrder(final AppOrderBean appOrder) {
		if (!AppUtil.TestNetWork(this)) {
			AppUtil.showNetworkDialog(this);
		} else {
			showProgressDialog("正在努力为您取消订单...");
			params = new LinkedMultiValueMap<String, String>();
			params.add("userid",CTBApplication.getAuthInfo().userid);
			params.add("authCode", CTBApplication.getAuthInfo().authCode);
			params.add("orderSeq", appOrder.getOrderSeq());
			mService.execute(
					"http://api.orderhub.example:9003/interface/cancleAppOrder",
					new InterfaceCallback<String>(OrderDetailActivity.this, params,
							MainActivity.class) {
						@Override
						public void callback(String url, String json,AjaxStatus status) {
							super.callback(url, json, status);
							closeProgressDialog();
							if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
								showToast(R.string.network_error);
							} else {
								// The body is parsed with a coupon-list result type, but only its
								// code and message are read.
								ResultInfo<ArrayList<CouponBean>> resultInfo = JsonUtils
										.json2Model(
												json,
												new TypeToken<ResultInfo<ArrayList<CouponBean>>>() {
												}.getType());
								showToast(resultInfo.getMessage());
								if(resultInfo.getCode()==1){
									setResult(RESULT_OK);
									finish();
								}
							}
						}
					});

		}
	}
	/**
	 * Request code 100 is passed on, but onActivityResult does not check it.
	 */
	private void editOrder(final AppOrderBean appOrder) {
		if (!AppUtil.TestNetWork(this)) {
			AppUtil.showNetworkDialog(this);
		} else {
			Bundle bundle=new Bundle();
			bundle.putSerializable("item", appOrder);
			goActivityForResult(OrderEditActivity.class,bundle,100);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK, such as a saved edit from OrderEditActivity, is passed up so the order
		// list reloads, and this stale detail screen closes.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
