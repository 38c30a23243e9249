// Stand-in for the location SDK's fix (com.baidu.location.BDLocation): a position with its accuracy and a type
// saying where it came from (61 GPS, 161 network) or that there is none (62, no coordinates).
package com.baidu.location;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkLocation = 161;

	double latitude;
	double longitude;
	float radius;
	int locType = TypeCriteriaException;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public int getLocType() {
		return locType;
	}
}
