// Stand-in for the map SDK's overlay base class (com.baidu.mapapi.map.Overlay): what addOverlay returns.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
