package com.baidu.navisdk.ui.routeguide.subview;

/**
 * 子视图的监听者
 */
public interface SubViewListener {
}
