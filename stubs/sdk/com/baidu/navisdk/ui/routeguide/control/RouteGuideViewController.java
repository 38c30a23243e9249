// Stand-in for the navigation SDK's guide view controller
// (com.baidu.navisdk.ui.routeguide.control.RouteGuideViewController): the stand-in has no guide view, so closing
// the pick view and resetting the map do nothing.
package com.baidu.navisdk.ui.routeguide.control;

public class RouteGuideViewController {

	private static final RouteGuideViewController INSTANCE = new RouteGuideViewController();

	public static RouteGuideViewController getInstance() {
		return INSTANCE;
	}

	public void closePickPoint() {
	}

	public void resetMapView() {
	}
}
