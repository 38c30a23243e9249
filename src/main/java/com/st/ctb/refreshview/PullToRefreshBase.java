/*
 * Vertical LinearLayout that puts a subclass-built scrollable view in a FrameLayout and turns a
 * downward drag, begun while isReadyForPull() is true, into a pull on a header whose top padding
 * follows the finger. onInterceptTouchEvent takes over a move past the touch slop, onTouchEvent
 * drives pullTo, and on release the header either collapses or enters the refreshing state and
 * calls the OnRefreshListener. While mRefreshing is set every touch is ignored until
 * onRefreshComplete().
 */
package com.st.ctb.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.st.ctb.R;

/**
 * 下拉刷新控件基类：包住一个可滚动的视图，在它已滚到顶部时向下拉，
 * 拉过刷新头的高度后松手即开始刷新并通知OnRefreshListener。
 * 刷新头平时收起（上边距为负的头部高度），下拉时随手指展开，刷新中完整显示。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	protected T mRefreshableView;
	/** 放置可刷新视图（及空数据视图）的容器 */
	protected FrameLayout mRefreshableViewHolder;
	private View mHeaderLayout;
	private TextView mHeaderText;
	private View mHeaderProgress;
	/**
	 * Measured once in the constructor; collapsing sets the top padding to minus this value, and
	 * pullTo offsets from it.
	 */
	private int mHeaderHeight;

	private OnRefreshListener mOnRefreshListener;
	private boolean mRefreshing = false;
	private boolean mBeingDragged = false;
	private float mInitialMotionY;
	/**
	 * Pixels of header currently revealed, never negative; on release it is compared with
	 * mHeaderHeight to decide whether to refresh.
	 */
	private int mPullDistance;
	private int mTouchSlop;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		mHeaderLayout = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, null);
		mHeaderText = (TextView) mHeaderLayout.findViewById(R.id.pull_text);
		mHeaderProgress = mHeaderLayout.findViewById(R.id.pull_progress);
		// Measuring with UNSPECIFIED specs before the header is attached gives its natural,
		// unconstrained height.
		mHeaderLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mHeaderLayout.getMeasuredHeight();
		resetHeader();

		// Called from the base constructor, so a subclass's own field initializers have not yet
		// run; the subclass may rely only on the context and the header.
		mRefreshableView = createRefreshableView(context);
		mRefreshableViewHolder = new FrameLayout(context);
		mRefreshableViewHolder.addView(mRefreshableView, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mRefreshableViewHolder, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	/**
	 * 创建被包住的可滚动视图，刷新头已可由getHeaderLayout()取得
	 */
	protected abstract T createRefreshableView(Context context);

	/**
	 * 可滚动视图是否已在顶部，可以开始下拉
	 */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public View getHeaderLayout() {
		return mHeaderLayout;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * 显示为刷新中（不通知监听器），doScroll为true时滚到顶部以露出刷新头
	 */
	public void setRefreshing(boolean doScroll) {
		// This sets the state only and does not notify; onRefreshComplete() must be called to
		// leave it, and until then all touches are ignored.
		mRefreshing = true;
		mHeaderLayout.setPadding(0, 0, 0, 0);
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderText.setText("正在刷新...");
		if (doScroll) {
			scrollToTop();
		}
	}

	/**
	 * 刷新结束，收起刷新头
	 */
	public void onRefreshComplete() {
		mRefreshing = false;
		resetHeader();
	}

	protected void scrollToTop() {
		mRefreshableView.scrollTo(0, 0);
	}

	private void resetHeader() {
		mPullDistance = 0;
		mHeaderLayout.setPadding(0, -mHeaderHeight, 0, 0);
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderText.setText("下拉刷新");
	}

	private void pullTo(int distance) {
		// Clamped at 0 so dragging back above the starting point keeps the header collapsed.
		// Example with a 100 px header: distance 60 gives padding -40 and 下拉刷新; distance 120 gives
		// padding 20 and 松开刷新.
		mPullDistance = Math.max(0, distance);
		mHeaderLayout.setPadding(0, mPullDistance - mHeaderHeight, 0, 0);
		mHeaderText.setText(mPullDistance >= mHeaderHeight ? "松开刷新" : "下拉刷新");
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialMotionY = ev.getY();
			mBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Taking over only a downward move past the slop, while the child is at its top, lets
			// ordinary scrolls and taps reach the child; once this returns true, later events go
			// to onTouchEvent.
			if (!mBeingDragged && ev.getY() - mInitialMotionY > mTouchSlop && isReadyForPull()) {
				mBeingDragged = true;
			}
			break;
		default:
			mBeingDragged = false;
			break;
		}
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 只有列表为空（或未消费按下事件）时才会到这里
			mInitialMotionY = ev.getY();
			return isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mInitialMotionY;
			if (!mBeingDragged && dy > mTouchSlop && isReadyForPull()) {
				mBeingDragged = true;
			}
			if (mBeingDragged) {
				// 拉动的阻尼：头部展开手指移动距离的一半
				pullTo((int) (dy / 2));
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mBeingDragged) {
				mBeingDragged = false;
				// Only a real ACTION_UP with the header fully revealed starts a refresh. With a
				// 100 px header, a 180 px move (pull 90) collapses the header and a 220 px move
				// (pull 110) refreshes; a cancel always collapses it.
				if (ev.getAction() == MotionEvent.ACTION_UP && mPullDistance >= mHeaderHeight) {
					setRefreshing(false);
					if (mOnRefreshListener != null) {
						mOnRefreshListener.onRefresh();
					}
				} else {
					resetHeader();
				}
				return true;
			}
			return false;
		default:
			return false;
		}
	}
}
