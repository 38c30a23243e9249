// Stand-in for the navigation SDK's guide state machine (com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM):
// the events it is given change nothing.
package com.baidu.navisdk.ui.routeguide.fsm;

public class RouteGuideFSM {

	private static final RouteGuideFSM INSTANCE = new RouteGuideFSM();

	public static RouteGuideFSM getInstance() {
		return INSTANCE;
	}

	public void run(String event) {
	}
}
