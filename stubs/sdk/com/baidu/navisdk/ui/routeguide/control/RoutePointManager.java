// Stand-in for the navigation SDK's route points (com.baidu.navisdk.ui.routeguide.control.RoutePointManager):
// takes the via points and the end point it is given and keeps none of them.
package com.baidu.navisdk.ui.routeguide.control;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class RoutePointManager {

	private static final RoutePointManager INSTANCE = new RoutePointManager();

	public static RoutePointManager getInstance() {
		return INSTANCE;
	}

	public void addViaPoint(GeoPoint point) {
	}

	public void setEndPoint(GeoPoint point) {
	}
}
