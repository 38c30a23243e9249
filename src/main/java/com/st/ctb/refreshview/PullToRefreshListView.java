/*
 * ListView form of the pull-to-refresh wrapper: the header is a non-selectable list header, an
 * empty view shares the FrameLayout holder with the list, and the list's own setEmptyView is sent
 * back here so both paths place the view the same way.
 */
package com.st.ctb.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * 下拉刷新列表：刷新头是列表的第0个头部视图（点击位置需减1），
 * 空数据视图放在列表所在的容器里，由列表在没有数据时显示。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private View mEmptyView;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView lv = new InternalListView(context);
		lv.setId(android.R.id.list);
		lv.addHeaderView(getHeaderLayout(), null, false);
		return lv;
	}

	@Override
	protected boolean isReadyForPull() {
		ListView lv = mRefreshableView;
		// A hidden or empty list has nothing to scroll, so a pull may start at once.
		if (lv.getVisibility() != View.VISIBLE || lv.getChildCount() == 0) {
			return true;
		}
		// the collapsed header has no height: the first row at the top also means the top
		return lv.getFirstVisiblePosition() <= lv.getHeaderViewsCount()
				&& lv.getChildAt(0).getTop() >= lv.getPaddingTop();
	}

	@Override
	protected void scrollToTop() {
		// Position 0 is the header, so this shows the very top of the list, including any revealed
		// header.
		mRefreshableView.setSelection(0);
	}

	/**
	 * 设置没有数据时显示的视图
	 */
	public void setEmptyView(View newEmptyView) {
		if (mEmptyView != null) {
			mRefreshableViewHolder.removeView(mEmptyView);
		}
		if (newEmptyView != null) {
			// The view is detached from its old parent first, because addView throws
			// IllegalStateException for a view that already has a parent.
			if (newEmptyView.getParent() instanceof ViewGroup) {
				((ViewGroup) newEmptyView.getParent()).removeView(newEmptyView);
			}
			mRefreshableViewHolder.addView(newEmptyView, new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		((EmptyViewMethodAccessor) mRefreshableView).setEmptyViewInternal(newEmptyView);
		mEmptyView = newEmptyView;
	}

	class InternalListView extends ListView implements EmptyViewMethodAccessor {

		public InternalListView(Context context) {
			super(context);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// Sends callers of the ListView's own setEmptyView to the wrapper so the view is also
			// added to the holder; setEmptyViewInternal then reaches ListView's real method
			// without looping back.
			PullToRefreshListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
