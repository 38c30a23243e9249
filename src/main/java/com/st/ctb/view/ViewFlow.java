/*
 * Pages horizontally through adapter views laid out side by side, one width apart, keeping only a
 * window of loaded views around the current one. setSelection fills the window; touch handling
 * drags the scroll position and hands off to snapToScreen; mScrollStep then animates the Scroller
 * frame by frame until postViewSwitched shifts the window. mCurrentBufferIndex and
 * mCurrentAdapterIndex must move together, and child order must match mLoadedViews for scroll
 * offsets to line up.
 */
package com.st.ctb.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * 横向翻页控件：把适配器的视图一屏一个横向排开，手指滑动或快速划动翻到上一屏/下一屏，
 * 也可以按设定的间隔自动翻到下一屏。只保留当前屏两侧各mSideBuffer个视图，翻页时回收远端的视图。
 * mSideBuffer同时是不同页面的个数（适配器可以循环返回页面），指示器为每个页面画一个点。
 */
public class ViewFlow extends AdapterView<Adapter> {

	/**
	 * Fling speed in pixels per second that moves one screen whatever the drag distance.
	 */
	private static final int SNAP_VELOCITY = 1000;
	private static final int INVALID_SCREEN = -1;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	private static final int MSG_AUTO_FLOW = 1;

	private LinkedList<View> mLoadedViews = new LinkedList<View>();
	private LinkedList<View> mRecycledViews = new LinkedList<View>();
	/**
	 * Index of the current view within mLoadedViews; at rest the scroll position is this times the
	 * width.
	 */
	private int mCurrentBufferIndex;
	private int mCurrentAdapterIndex;
	private int mSideBuffer = 2;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchState = TOUCH_STATE_REST;
	private float mLastMotionX;
	private int mTouchSlop;
	private int mMaximumVelocity;
	/**
	 * Target buffer index of a running snap, or INVALID_SCREEN when none is pending.
	 */
	private int mNextScreen = INVALID_SCREEN;
	private int mLastScrollDirection;
	private Adapter mAdapter;
	private FlowIndicator mIndicator;
	private long mTimeSpan = 3000;
	private boolean mAutoFlow = false;

	/**
	 * 翻到新的一屏时回调（指示器经由它得知当前页）
	 */
	public interface ViewSwitchListener {
		/**
		 * @param view
		 *            当前显示的视图
		 * @param position
		 *            它在适配器中的位置
		 */
		void onSwitched(View view, int position);
	}

	private Handler mAutoFlowHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Advances only while idle, with no touch, no running scroll, and a loaded view to the
			// right; it reschedules itself every mTimeSpan while mAutoFlow is true.
			if (mAutoFlow && mTouchState == TOUCH_STATE_REST && mScroller.isFinished()
					&& mCurrentBufferIndex < mLoadedViews.size() - 1) {
				snapToScreen(mCurrentBufferIndex + 1);
			}
			if (mAutoFlow) {
				sendEmptyMessageDelayed(MSG_AUTO_FLOW, mTimeSpan);
			}
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(getContext());
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/**
	 * 设置页面个数，也是当前屏两侧各保留的视图个数
	 */
	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	/**
	 * 页面个数（指示器按它画点）
	 */
	public int getViewsCount() {
		return mSideBuffer;
	}

	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	/**
	 * 开始每隔mTimeSpan自动翻到下一屏
	 */
	public void startAutoFlowTimer() {
		mAutoFlow = true;
		// Clearing pending messages first keeps repeated calls from stacking several timers.
		mAutoFlowHandler.removeMessages(MSG_AUTO_FLOW);
		mAutoFlowHandler.sendEmptyMessageDelayed(MSG_AUTO_FLOW, mTimeSpan);
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		mIndicator.setViewFlow(this);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		mCurrentAdapterIndex = 0;
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		return mCurrentBufferIndex < mLoadedViews.size() ? mLoadedViews.get(mCurrentBufferIndex) : null;
	}

	/**
	 * 直接显示适配器中position处的视图，重新载入两侧的视图
	 */
	@Override
	public void setSelection(int position) {
		mNextScreen = INVALID_SCREEN;
		mScroller.forceFinished(true);
		removeCallbacks(mScrollStep);
		// Every loaded view goes to the recycle list before the window is rebuilt.
		while (!mLoadedViews.isEmpty()) {
			recycleView(mLoadedViews.removeFirst());
		}
		mCurrentBufferIndex = 0;
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		position = Math.max(position, 0);
		position = Math.min(position, mAdapter.getCount() - 1);

		// Example: 10 items, position 5, side buffer 2 loads 3 to 7 at buffer index 2; position 0
		// loads 0 to 2 at buffer index 0.
		int first = Math.max(0, position - mSideBuffer);
		int last = Math.min(mAdapter.getCount() - 1, position + mSideBuffer);
		for (int i = first; i <= last; i++) {
			mLoadedViews.addLast(makeAndAddView(i, true));
		}
		mCurrentAdapterIndex = position;
		mCurrentBufferIndex = position - first;
		requestLayout();
		// Before the first layout the width is 0; onLayout repeats this scroll once sizes are
		// known.
		scrollTo(mCurrentBufferIndex * getWidth(), 0);
		notifySwitched();
	}

	private View makeAndAddView(int position, boolean addToEnd) {
		// A recycled view, when available, is offered to the adapter as convertView.
		View convertView = mRecycledViews.isEmpty() ? null : mRecycledViews.removeFirst();
		View child = mAdapter.getView(position, convertView, this);
		LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		// addViewInLayout avoids a layout request per child; index -1 appends and 0 prepends so
		// child order matches mLoadedViews.
		addViewInLayout(child, addToEnd ? -1 : 0, p, true);
		return child;
	}

	private void recycleView(View v) {
		removeViewInLayout(v);
		mRecycledViews.add(v);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Each child is forced to the full width, so one child fills one screen.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, heightMeasureSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// Height is the exact size when given, otherwise the tallest loaded child.
		int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : maxHeight;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
				// Children sit side by side by measured width, so with none GONE the view at
				// buffer index i starts at i times the width.
				childLeft += childWidth;
			}
		}
		// Re-syncs the scroll only when no drag or animation is running, so a layout pass cannot
		// jump mid-swipe.
		if (mScroller.isFinished() && mTouchState == TOUCH_STATE_REST) {
			scrollTo(mCurrentBufferIndex * getWidth(), 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			// A touch landing during a running scroll is taken at once.
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			// Past the touch slop the gesture becomes a drag and is taken from the children;
			// shorter moves leave taps to them.
			if (Math.abs(x - mLastMotionX) > mTouchSlop) {
				mTouchState = TOUCH_STATE_SCROLLING;
				mLastMotionX = x;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_REST;
			break;
		default:
			break;
		}
		return mTouchState != TOUCH_STATE_REST;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);

		final float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				// 按下时立即完成正在进行的翻页
				mScroller.abortAnimation();
				removeCallbacks(mScrollStep);
				// Aborting jumps the scroller to its end, so running the step directly commits the
				// pending switch now instead of on a later frame.
				mScrollStep.run();
			}
			mLastMotionX = x;
			mTouchState = TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				int deltaX = (int) (mLastMotionX - x);
				mLastMotionX = x;
				int scrollX = getScrollX();
				int maxX = (getChildCount() - 1) * getWidth();
				// Clamps the drag to the loaded range, e.g. at scrollX 0 a 30 px rightward move
				// gives -30, clamped to 0.
				deltaX = Math.max(-scrollX, Math.min(deltaX, maxX - scrollX));
				if (deltaX != 0) {
					scrollBy(deltaX, 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				// Velocity in pixels per second, capped at the system maximum; positive means the
				// finger moved right, which goes back one screen.
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				int velocityX = (int) mVelocityTracker.getXVelocity();
				if (velocityX > SNAP_VELOCITY && mCurrentBufferIndex > 0) {
					snapToScreen(mCurrentBufferIndex - 1);
				} else if (velocityX < -SNAP_VELOCITY && mCurrentBufferIndex < mLoadedViews.size() - 1) {
					snapToScreen(mCurrentBufferIndex + 1);
				} else {
					snapToDestination();
				}
			}
			releaseTouch();
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToDestination();
			releaseTouch();
			break;
		default:
			break;
		}
		return true;
	}

	private void releaseTouch() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
		mTouchState = TOUCH_STATE_REST;
		if (mAutoFlow) {
			// 手指离开后重新计时
			mAutoFlowHandler.removeMessages(MSG_AUTO_FLOW);
			mAutoFlowHandler.sendEmptyMessageDelayed(MSG_AUTO_FLOW, mTimeSpan);
		}
	}

	private void snapToDestination() {
		int width = getWidth();
		if (width > 0) {
			// Adding half a width rounds to the nearest screen: with width 1080, scrollX 1700
			// gives 2240/1080 = 2 and 1600 gives 2140/1080 = 1.
			snapToScreen((getScrollX() + width / 2) / width);
		}
	}

	private void snapToScreen(int whichScreen) {
		// The target is clamped to the loaded views, and its distance from the current index
		// becomes the switch direction.
		whichScreen = Math.max(0, Math.min(whichScreen, mLoadedViews.size() - 1));
		mLastScrollDirection = whichScreen - mCurrentBufferIndex;
		mNextScreen = whichScreen;
		int delta = whichScreen * getWidth() - getScrollX();
		// Duration is 2 ms per pixel, e.g. 540 px takes 1080 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		removeCallbacks(mScrollStep);
		postOnAnimation(mScrollStep);
	}

	/** 每一帧按mScroller移动一次，滚动结束后完成翻页 */
	private final Runnable mScrollStep = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
				postOnAnimation(this);
			} else if (mNextScreen != INVALID_SCREEN) {
				mCurrentBufferIndex = mNextScreen;
				mNextScreen = INVALID_SCREEN;
				postViewSwitched(mLastScrollDirection);
			}
		}
	};

	/**
	 * 翻页完成：更新当前位置，回收远端视图并载入新一侧的视图
	 */
	private void postViewSwitched(int direction) {
		// A snap back to the same screen reloads nothing and notifies no one.
		if (direction == 0) {
			return;
		}
		if (direction > 0) {
			mCurrentAdapterIndex += direction;
			while (mCurrentBufferIndex > mSideBuffer) {
				recycleView(mLoadedViews.removeFirst());
				mCurrentBufferIndex--;
			}
			// Forward example: side 2, 10 items, window 3 to 7 at buffer 2; one screen forward
			// gives adapter 6 and buffer 3, item 3 is dropped to bring buffer back to 2, then 6 +
			// 1 + 1 = 8 is loaded, leaving 4 to 8.
			int newPosition = mCurrentAdapterIndex + (mLoadedViews.size() - 1 - mCurrentBufferIndex) + 1;
			while (mLoadedViews.size() - 1 - mCurrentBufferIndex < mSideBuffer && newPosition < mAdapter.getCount()) {
				mLoadedViews.addLast(makeAndAddView(newPosition++, true));
			}
		} else {
			mCurrentAdapterIndex += direction;
			while (mLoadedViews.size() - 1 - mCurrentBufferIndex > mSideBuffer) {
				recycleView(mLoadedViews.removeLast());
			}
			// Backward example: window 4 to 8 at buffer 2; one screen back gives adapter 5 and
			// buffer 1, item 8 is dropped, then 5 - 1 - 1 = 3 is prepended and buffer returns to
			// 2.
			int newPosition = mCurrentAdapterIndex - mCurrentBufferIndex - 1;
			while (mCurrentBufferIndex < mSideBuffer && newPosition >= 0) {
				mLoadedViews.addFirst(makeAndAddView(newPosition--, false));
				mCurrentBufferIndex++;
			}
		}
		requestLayout();
		// Adding or removing views on the left shifts every child, so the scroll is reset to the
		// new buffer index.
		scrollTo(mCurrentBufferIndex * getWidth(), 0);
		notifySwitched();
	}

	private void notifySwitched() {
		if (mIndicator != null) {
			mIndicator.onSwitched(getSelectedView(), mCurrentAdapterIndex);
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			// 换算成相对于适配器第0页的横坐标
			int offset = (mCurrentAdapterIndex - mCurrentBufferIndex) * getWidth();
			mIndicator.onScrolled(h + offset, v, oldh + offset, oldv);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAutoFlow) {
			mAutoFlowHandler.removeMessages(MSG_AUTO_FLOW);
			mAutoFlowHandler.sendEmptyMessageDelayed(MSG_AUTO_FLOW, mTimeSpan);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops pending auto-advance messages so nothing fires while detached; mAutoFlow stays
		// set, and attaching restarts the timer.
		mAutoFlowHandler.removeMessages(MSG_AUTO_FLOW);
	}
}
