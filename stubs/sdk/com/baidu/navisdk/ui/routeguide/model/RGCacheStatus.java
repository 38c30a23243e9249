// Stand-in for the navigation SDK's guide state cache (com.baidu.navisdk.ui.routeguide.model.RGCacheStatus):
// which kind of point is being picked (1 via point, 2 end point).
package com.baidu.navisdk.ui.routeguide.model;

public class RGCacheStatus {

	public static int sPickPointType = 0;
}
