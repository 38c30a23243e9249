// Stand-in for the navigation SDK's guide state machine (com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM):
// records the last event it is given.
package com.baidu.navisdk.ui.routeguide.fsm;

public class RouteGuideFSM {

	private static final RouteGuideFSM INSTANCE = new RouteGuideFSM();

	private String lastEvent;

	public static RouteGuideFSM getInstance() {
		return INSTANCE;
	}

	public void run(String event) {
		lastEvent = event;
	}

	public String getLastEvent() {
		return lastEvent;
	}
}
