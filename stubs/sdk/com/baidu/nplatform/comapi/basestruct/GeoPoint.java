// Stand-in for the navigation SDK's point (com.baidu.nplatform.comapi.basestruct.GeoPoint): two integer coordinates.
package com.baidu.nplatform.comapi.basestruct;

public class GeoPoint {

	private final int longitude;
	private final int latitude;

	public GeoPoint(int longitude, int latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public int getLongitude() {
		return longitude;
	}

	public int getLatitude() {
		return latitude;
	}
}
