// Stand-in for the navigation SDK's guide mode switch (com.baidu.navisdk.ui.routeguide.control.GuideModeController).
package com.baidu.navisdk.ui.routeguide.control;

public class GuideModeController {

	private static final GuideModeController INSTANCE = new GuideModeController();

	public static GuideModeController getInstance() {
		return INSTANCE;
	}

	public void setMode(int mode) {
	}
}
