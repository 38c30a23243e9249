/*
 * Base for sub views: it tracks whether the view is showing and holds the view's listener.
 */
package com.baidu.navisdk.ui.routeguide.subview;

/**
 * 导航子视图基类：记录显示状态和监听者
 */
public abstract class BaseSubView {

	protected SubViewListener listener;

	protected boolean isShowing = false;

	protected void show() {
		isShowing = true;
	}

	protected void hide() {
		isShowing = false;
	}
}
