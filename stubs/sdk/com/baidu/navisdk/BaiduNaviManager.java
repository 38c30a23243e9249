// Stand-in for the navigation SDK's entry point (com.baidu.navisdk.BaiduNaviManager). initEngine reports success to
// both listeners (engine started and ready; key check status 0).
// launchNavigator hands the route to onJumpToNavigator as a Bundle with "start_name", "start_latitude",
// "start_longitude", "end_name", "end_latitude", "end_longitude", "calc_mode", "real_navi" and "loc_mode".
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

public class BaiduNaviManager {

	public interface OnStartNavigationListener {
		void onJumpToNavigator(Bundle configParams);

		void onJumpToDownloader();
	}

	private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

	public static BaiduNaviManager getInstance() {
		return INSTANCE;
	}

	public void initEngine(Activity activity, String sdcardDir, BNaviEngineManager.NaviEngineInitListener initListener,
			LBSAuthManagerListener authListener) {
		if (initListener != null) {
			initListener.engineInitStart();
		}
		if (initListener != null) {
			initListener.engineInitSuccess();
		}
		if (authListener != null) {
			authListener.onAuthResult(0, "");
		}
	}

	public void launchNavigator(Activity activity, double startLatitude, double startLongitude, String startName,
			double endLatitude, double endLongitude, String endName, int calcMode, boolean realNavi, int locMode,
			OnStartNavigationListener listener) {
		Bundle route = new Bundle();
		route.putString("start_name", startName);
		route.putDouble("start_latitude", startLatitude);
		route.putDouble("start_longitude", startLongitude);
		route.putString("end_name", endName);
		route.putDouble("end_latitude", endLatitude);
		route.putDouble("end_longitude", endLongitude);
		route.putInt("calc_mode", calcMode);
		route.putBoolean("real_navi", realNavi);
		route.putInt("loc_mode", locMode);
		listener.onJumpToNavigator(route);
	}
}
