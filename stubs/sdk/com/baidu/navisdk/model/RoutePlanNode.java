// Stand-in for the navigation SDK's route point (com.baidu.navisdk.model.RoutePlanNode): told where it came from, keeps nothing.
package com.baidu.navisdk.model;

public class RoutePlanNode {

	public void setFrom(int from) {
	}
}
