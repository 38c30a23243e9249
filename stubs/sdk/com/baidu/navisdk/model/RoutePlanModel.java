// Stand-in for the navigation SDK's route plan model (com.baidu.navisdk.model.RoutePlanModel): holds the point being picked.
package com.baidu.navisdk.model;

public class RoutePlanModel {

	private final RoutePlanNode pointSelectNode = new RoutePlanNode();

	public RoutePlanNode getPointSelectNode() {
		return pointSelectNode;
	}
}
