// Stand-in for the map SDK's map status (com.baidu.mapapi.map.MapStatus): the centre and zoom level the map shows.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

	public final LatLng target;
	public final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
