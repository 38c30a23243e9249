// Stand-in for the map SDK's info window (com.baidu.mapapi.map.InfoWindow): an image above a position whose tap
// calls the listener given.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	private final BitmapDescriptor bitmap;
	private final LatLng position;
	private final int yOffset;
	private final OnInfoWindowClickListener listener;

	public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
		this.bitmap = bitmap;
		this.position = position;
		this.yOffset = yOffset;
		this.listener = listener;
	}

	public LatLng getPosition() {
		return position;
	}

	BitmapDescriptor getBitmap() {
		return bitmap;
	}

	int getYOffset() {
		return yOffset;
	}

	OnInfoWindowClickListener getListener() {
		return listener;
	}
}
