// Stand-in for the map SDK's marker description (com.baidu.mapapi.map.MarkerOptions).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {

	private LatLng position;
	private BitmapDescriptor icon;
	private String title;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	/**
	 * Drops the z-index; the map SDK keeps it to stack markers.
	 */
	public MarkerOptions zIndex(int zIndex) {
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	@Override
	Overlay createOverlay() {
		return new Marker(position, icon, title);
	}
}
