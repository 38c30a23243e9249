/*
 * Click handler that passes every click on its view to the pick-point sub view's back handling.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.view.View;

/**
 * 选点视图的返回按钮
 */
public class BackClickListener implements View.OnClickListener {

	private final PickPointSubView subView;

	public BackClickListener(PickPointSubView subView) {
		this.subView = subView;
	}

	@Override
	public void onClick(View v) {
		subView.onBackPressed();
	}
}
