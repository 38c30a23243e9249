/*
 * Wraps a LocationClient for one fix at a time: the constructor turns on GPS and registers a
 * listener, start() begins locating, and the first result stops the client and goes to the
 * GpsLocationListener. Only GPS and network fixes count as success; any other type, and a null
 * location, reach cancelLoc().
 */
package com.st.ctb.map;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位帮助类：定位一次，把结果交给监听者
 */
public class LocationHelper {

	private LocationClient mLocClient;
	private GpsLocationListener listener;

	public LocationHelper(Context context, GpsLocationListener listener) {
		this.listener = listener;
		mLocClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// Stopping before dispatch ends updates, so each further fix needs a new call to
				// start().
				mLocClient.stop();
				if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
						|| location.getLocType() == BDLocation.TypeNetWorkLocation)) {
					LocationHelper.this.listener.locationListener(location.getLongitude(),
							location.getLatitude(), location.getLocType());
				} else {
					// 定位失败
					LocationHelper.this.listener.cancelLoc();
				}
			}
		});
	}

	/**
	 * 开始定位
	 */
	public void start() {
		mLocClient.start();
	}
}
