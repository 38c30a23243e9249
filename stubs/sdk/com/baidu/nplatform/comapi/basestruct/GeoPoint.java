// Stand-in for the navigation SDK's point (com.baidu.nplatform.comapi.basestruct.GeoPoint): a point that keeps no coordinates.
package com.baidu.nplatform.comapi.basestruct;

public class GeoPoint {
}
