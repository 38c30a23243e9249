// Stand-in for the map SDK's marker (com.baidu.mapapi.map.Marker): an icon at a position, with a title.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

	private final LatLng position;
	private final BitmapDescriptor icon;
	private final int zIndex;
	private final String title;

	Marker(LatLng position, BitmapDescriptor icon, int zIndex, String title) {
		this.position = position;
		this.icon = icon;
		this.zIndex = zIndex;
		this.title = title;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public int getZIndex() {
		return zIndex;
	}

	BitmapDescriptor getIcon() {
		return icon;
	}
}
