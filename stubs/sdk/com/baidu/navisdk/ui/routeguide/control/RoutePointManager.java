// Stand-in for the navigation SDK's route points (com.baidu.navisdk.ui.routeguide.control.RoutePointManager):
// keeps the via points and the end point it is given.
package com.baidu.navisdk.ui.routeguide.control;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class RoutePointManager {

	private static final RoutePointManager INSTANCE = new RoutePointManager();

	private final List<GeoPoint> viaPoints = new ArrayList<GeoPoint>();
	private GeoPoint endPoint;

	public static RoutePointManager getInstance() {
		return INSTANCE;
	}

	public void addViaPoint(GeoPoint point) {
		viaPoints.add(point);
	}

	public void setEndPoint(GeoPoint point) {
		endPoint = point;
	}

	public List<GeoPoint> getViaPoints() {
		return new ArrayList<GeoPoint>(viaPoints);
	}

	public GeoPoint getEndPoint() {
		return endPoint;
	}
}
