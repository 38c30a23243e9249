/*
 * Map observer tied at construction to one pick-point sub view, whose reference it keeps for its
 * whole life.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;

/**
 * 选点地图的观察者，随选点视图加入和删除
 */
public class PickMapObserver implements BNMapObserver {

	private final PickPointSubView subView;

	public PickMapObserver(PickPointSubView subView) {
		this.subView = subView;
	}
}
