// Stand-in for the map SDK's image factory (com.baidu.mapapi.map.BitmapDescriptorFactory).
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor(view, 0);
	}

	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(null, resId);
	}
}
