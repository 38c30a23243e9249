// Stand-in for the map SDK's overlay description (com.baidu.mapapi.map.OverlayOptions).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	/** The overlay these options describe. */
	abstract Overlay createOverlay();
}
