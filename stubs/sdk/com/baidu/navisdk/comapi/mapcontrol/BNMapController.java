// Stand-in for the navigation SDK's map controller (com.baidu.navisdk.comapi.mapcontrol.BNMapController): keeps no
// observers; it draws no map, so a screen position converts to a point with no coordinates.
package com.baidu.navisdk.comapi.mapcontrol;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class BNMapController {

	/** The controller of the navigation map view. */
	public static class MapController {
	}

	private static final BNMapController INSTANCE = new BNMapController();

	private final MapController mapController = new MapController();

	public static BNMapController getInstance() {
		return INSTANCE;
	}

	public MapController getMapController() {
		return mapController;
	}

	public void addObserver(BNMapObserver observer) {
	}

	public void deleteObserver(BNMapObserver observer) {
	}

	public GeoPoint getGeoPosByScreenPos(int x, int y) {
		return new GeoPoint();
	}
}
