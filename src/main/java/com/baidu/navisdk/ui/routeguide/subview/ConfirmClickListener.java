/*
 * Click handler that hands each click to the pick-point sub view, which then delivers the picked
 * point.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.view.View;

/**
 * 选点视图的确认按钮：保存点选的点
 */
public class ConfirmClickListener implements View.OnClickListener {

	private final PickPointSubView subView;

	public ConfirmClickListener(PickPointSubView subView) {
		this.subView = subView;
	}

	@Override
	public void onClick(View v) {
		subView.onPickPointResult();
	}
}
