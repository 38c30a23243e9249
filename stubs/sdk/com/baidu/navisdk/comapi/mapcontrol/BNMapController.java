// Stand-in for the navigation SDK's map controller (com.baidu.navisdk.comapi.mapcontrol.BNMapController): keeps its
// observers; it draws no map, so a screen position converts to a point with the same coordinates.
package com.baidu.navisdk.comapi.mapcontrol;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class BNMapController {

	/** The controller of the navigation map view. */
	public static class MapController {
	}

	private static final BNMapController INSTANCE = new BNMapController();

	private final MapController mapController = new MapController();
	private final List<BNMapObserver> observers = new ArrayList<BNMapObserver>();

	public static BNMapController getInstance() {
		return INSTANCE;
	}

	public MapController getMapController() {
		return mapController;
	}

	public void addObserver(BNMapObserver observer) {
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public void deleteObserver(BNMapObserver observer) {
		observers.remove(observer);
	}

	public List<BNMapObserver> getObservers() {
		return new ArrayList<BNMapObserver>(observers);
	}

	public GeoPoint getGeoPosByScreenPos(int x, int y) {
		return new GeoPoint(x, y);
	}
}
