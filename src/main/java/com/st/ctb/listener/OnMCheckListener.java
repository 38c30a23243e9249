/*
 * Callback that receives the view whose checked state changed, together with its new state.
 */
package com.st.ctb.listener;

import android.view.View;

/**
 * 自定义选中按钮的选中状态变化监听
 */
public interface OnMCheckListener {

	void checkListener(View view, boolean checked);
}
