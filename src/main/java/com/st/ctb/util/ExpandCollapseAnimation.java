/*
 * Animates a view's layout height between 0 and its measured full height by rewriting its
 * LayoutParams on each frame and requesting layout.
 */
package com.st.ctb.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 展开/收起动画：改变视图的高度
 * <p/>
 * type为Animation.ABSOLUTE时从0展开到完整高度，其他值从完整高度收起到0，收起结束后视图为GONE。
 * 结束时恢复视图原来的高度设置。
 */
public class ExpandCollapseAnimation extends Animation {

	private View mAnimatedView;
	private ViewGroup.LayoutParams mLayoutParams;
	private int mOriginalHeight;
	private int mFullHeight;
	private boolean mExpand;

	public ExpandCollapseAnimation(View view, int type) {
		mAnimatedView = view;
		mLayoutParams = view.getLayoutParams();
		mOriginalHeight = mLayoutParams.height;
		mExpand = type == Animation.ABSOLUTE;
		// 按父视图的宽度测出完整展开时的高度
		int parentWidth = ((View) view.getParent()).getWidth();
		// Width is fixed to the parent's width and height left unspecified, so the measured height
		// is what the content needs at that width; before the parent is laid out its width is 0.
		view.measure(View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		mFullHeight = view.getMeasuredHeight();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (interpolatedTime < 1.0f) {
			// Example: full height 200 at time 0.25 gives shown 50, so expanding sets 50 and
			// collapsing sets 150.
			int shown = (int) (mFullHeight * interpolatedTime);
			mLayoutParams.height = mExpand ? shown : mFullHeight - shown;
		} else {
			mLayoutParams.height = mOriginalHeight;
			if (!mExpand) {
				mAnimatedView.setVisibility(View.GONE);
			}
		}
		mAnimatedView.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
