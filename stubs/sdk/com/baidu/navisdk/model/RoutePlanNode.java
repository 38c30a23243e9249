// Stand-in for the navigation SDK's route point (com.baidu.navisdk.model.RoutePlanNode): records where it came from.
package com.baidu.navisdk.model;

public class RoutePlanNode {

	private int from;

	public void setFrom(int from) {
		this.from = from;
	}

	public int getFrom() {
		return from;
	}
}
