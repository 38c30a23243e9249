// Stand-in for the map SDK's initializer (com.baidu.mapapi.SDKInitializer): initializing does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
