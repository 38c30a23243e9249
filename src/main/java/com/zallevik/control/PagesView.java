/*
 * A horizontal pager built on AdapterView. Only the current adapter item and up to SIDE_BUFFER
 * neighbours on each side are children, laid side by side, and a page is shown by scrolling to its
 * buffer index times the view width. setSelection rebuilds that window; swipes and
 * slideToNext/slideToPrevious animate the Scroller toward a neighbour. When that animation ends,
 * computeScroll moves the window by one item, recycling the view that falls off one end, snaps the
 * scroll to the same page and reports it to OnPageChangedListener. mLoadedViews must keep the same
 * order as the children.
 */
package com.zallevik.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 这个类主要是用来管理View的一些滑动效果和动画，自已本身是一个容器，不管里面加什么View都行，甚至可以
 * 是另外的ViewGroup容器。然后滑动时候如果触发页面的改变会抛出一个（ OnPageChangedListener ）消息
 * 实现这个接口就可以在页面改变的时候加入自已的一些动画。
 * ACTION_DOWN 如果只是单击没有滑动，这个view还是会拿到事件
 */
public class PagesView extends AdapterView<Adapter> {
	private final String TAG = "PagesView";
	/**
	 * 滑动到不同界面的回调接口
	 */
	private OnPageChangedListener pageListener;

	/**
	 * REST while idle or tapping; SCROLLING once a horizontal drag passes touchSlop or a slide is
	 * still running at ACTION_DOWN, which makes onInterceptTouchEvent take the gesture from the
	 * children.
	 */
	private int state = TOUCH_STATE_REST;

	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	private static final int LONG_PRESS = 0;

	/**
	 * Loaded page views in left-to-right child order, at most 2 * SIDE_BUFFER + 1 of them.
	 */
	private LinkedList<View> mLoadedViews;
	private Adapter mAdapter;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;

	/**
	 * Position of the shown page inside mLoadedViews; with SIDE_BUFFER 1, adapter index 0 gives
	 * buffer index 0 and adapter index 3 gives 1.
	 */
	private int mCurrentBufferIndex;
	private int mCurrentAdapterIndex;
	/**
	 * Target of the running slide; computeScroll shifts the window when the scroll ends on a
	 * buffer index different from mCurrentBufferIndex.
	 */
	private int mNextBufferIndex;
	/**
	 * Number of neighbours kept loaded on each side of the current page.
	 */
	private int SIDE_BUFFER = 1;

	private float mLastMotionX;
	private int touchSlop;
	/**
	 * Pixels per millisecond for slideToBuffer; a 600 px slide at speed 1 takes 600 ms, at speed 2
	 * takes 300 ms.
	 */
	private float speed = 1;

	MotionEvent mCurrentDownEvent;
	MotionEvent mPreviousUpEvent;
	/**
	 * Squared so the move check in onTouchEvent can compare squared distances.
	 */
	private int mTouchSlopSquare;

	/**
	 * True until the first measure, when the width is known and the scroll can jump to the current
	 * page.
	 */
	private boolean mFirstLayout = true;
	private boolean turnByTouch = true;// 是否允许滑动翻页
	private ActionListener mActionListener;
	private AdapterDataSetObserver mDataSetObserver;
	/**
	 * Set when the LONG_PRESS message is handled; the next ACTION_UP then returns early so the
	 * release is not also treated as a tap or swipe.
	 */
	public boolean mInLongPress = false;
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LONG_PRESS:
				mInLongPress = true;
				if (mActionListener != null) {
					mActionListener.dispatchLongPress();
				}
				break;
			default:
				throw new RuntimeException("Unknown message " + msg); // never
			}
		}
	};

	public PagesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLoadedViews = new LinkedList<View>();
		mScroller = new Scroller(context);

		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mTouchSlopSquare = touchSlop * touchSlop ;
		Log.d(TAG, "mTouchSlopSquare:" + String.valueOf(mTouchSlopSquare));
		Log.d(TAG, "touchSlop:" + String.valueOf(touchSlop));
	}

	/**
	 * 设置自动滑动的速度
	 * 
	 * @param speed
	 */
	public void setSpeed(int speed) {
		this.speed = speed <= 0 ? 1 : speed;
	}

	/**
	 * 获取当前界面的位置
	 * 
	 * @return
	 */
	public int getCurPageIndex() {
		return mCurrentAdapterIndex;
	}

	/**
	 * 设置是否接受滑动翻页
	 * 
	 * @param turnByTouch
	 */
	public void setTurnByTouch(boolean turnByTouch) {
		this.turnByTouch = turnByTouch;
	}

	/**
	 * 设置页面转换监听
	 * 
	 * @param listener
	 */
	public void setOnPageChangedListener(OnPageChangedListener listener) {
		this.pageListener = listener;
	}

	/**
	 * 当页面改变的时候，这个接口会回调。
	 */
	public static interface OnPageChangedListener {
		/**
		 * 当页面改变的时候，这个接口会回调。
		 * 
		 * @param curView
		 * @param currentPageInAdapter
		 * @param byScroll
		 */
		void onPageChanged(View curView, int currentPageInAdapter,
				boolean byScroll);
	}

	public ActionListener getActionListener() {
		return mActionListener;
	}

	public void setActionListener(ActionListener actionlistener) {
		this.mActionListener = actionlistener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int childHeight = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			child.measure(widthMeasureSpec, heightMeasureSpec);
			if (i == mCurrentBufferIndex)
				childHeight = child.getMeasuredHeight();
		}

		// With a non-exact height spec such as wrap_content, the pager takes the measured height
		// of the shown page only.
		if (heightMode != MeasureSpec.EXACTLY) {
			heightSize = childHeight;
		}
		setMeasuredDimension(widthSize, heightSize);

		// A zero-length scroll jumps to the current page; e.g. buffer index 1 at width 480 starts
		// at x 480.
		if (mFirstLayout) {
			mScroller.startScroll(0, 0, mCurrentBufferIndex * widthSize, 0, 0);
			mFirstLayout = false;
		}
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, 0);
	}

	/**
	 * Moves the data-set observer to the new adapter, then builds the window at initialPosition,
	 * clamped by setSelection, or drops every page for a null or empty adapter.
	 */
	public void setAdapter(Adapter adapter, int initialPosition) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}

		mAdapter = adapter;

		if (mAdapter != null) {
			mDataSetObserver = new AdapterDataSetObserver();
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}

		if (mAdapter != null && mAdapter.getCount() > 0) {
			setSelection(initialPosition);
		} else {
			mLoadedViews.clear();
			removeAllViewsInLayout();
		}
	}

	@Override
	public View getSelectedView() {
		// Null when nothing is loaded, e.g. after an empty adapter.
		return (mCurrentBufferIndex >= 0 && mCurrentBufferIndex < mLoadedViews
				.size()) ? mLoadedViews.get(mCurrentBufferIndex) : null;
	}

	/**
	 * Gets the adapter's view for position, reusing convertView if given, and inserts it as the
	 * last (-1) or first (0) child. A reused view was only detached earlier, so it is reattached
	 * with attachViewToParent, while a new view goes through addViewInLayout. Missing layout
	 * params default to full width and wrap height.
	 */
	private View makeAndAddView(int position, boolean addToEnd, View convertView) {
		View view = mAdapter.getView(position, convertView, this);

		ViewGroup.LayoutParams lp = view.getLayoutParams();

		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		if (convertView != null) {
			attachViewToParent(view, (addToEnd ? -1 : 0), lp);
		} else {
			addViewInLayout(view, (addToEnd ? -1 : 0), lp, true);
		}

		return view;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed in a row from x 0 by measured width, so page i sits at i * width,
		// which slideToBuffer and computeScroll target; the scroll offset, not layout, decides
		// which page is visible.
		int childLeft = 0;

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);

			if (child.getVisibility() != View.GONE) {
				int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth,
						child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	private class AdapterDataSetObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			// Any data change rebuilds the window around the unchanged mCurrentAdapterIndex with
			// new views; nothing is reused.
			mLoadedViews.clear();
			removeAllViewsInLayout();

			// Loads from the current index minus SIDE_BUFFER to the current index plus
			// SIDE_BUFFER, clipped to the adapter's range; e.g. index 0 of 5 loads items 0 and 1,
			// giving buffer index 0.
			for (int i = Math.max(0, mCurrentAdapterIndex - SIDE_BUFFER); i < Math
					.min(mAdapter.getCount(), mCurrentAdapterIndex + SIDE_BUFFER
							+ 1); i++) {
				mLoadedViews.addLast(makeAndAddView(i, true, null));

				if (i == mCurrentAdapterIndex) {
					mCurrentBufferIndex = mLoadedViews.size() - 1;
				}
			}

			requestLayout();
		}

		@Override
		public void onInvalidated() {
		}
	}

	private void slideToBuffer(int bufferIndex) {
		mNextBufferIndex = bufferIndex;

		// Animates scrollX to bufferIndex * width, while the window itself moves only later in
		// computeScroll; e.g. at scrollX 480, width 480, target 2, dx is 480 and the duration is
		// 480 / speed ms.
		int dx = getWidth() * bufferIndex - getScrollX();
		mScroller.startScroll(getScrollX(), 0, dx, 0,
				(int) (Math.abs(dx) / speed));
		invalidate();
	}

	/**
	 * 滑动到下一个界面，没有下一个界面时不做处理
	 */
	public void slideToNext() {
		// Does nothing on the last loaded page, which has no right neighbour.
		if (mCurrentBufferIndex < getChildCount() - 1) {
			slideToBuffer(mCurrentBufferIndex + 1);
		}
	}

	public void slideToPrevious() {
		if (mCurrentBufferIndex > 0) {
			slideToBuffer(mCurrentBufferIndex - 1);
		}
	}

	public void computeScroll() {
		// Called while drawing: as long as the Scroller runs, it applies the next offset and asks
		// for another frame.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mCurrentBufferIndex != mNextBufferIndex) {
			// Moving right drops the leftmost view only once the new index exceeds SIDE_BUFFER,
			// which also shifts the buffer index back. E.g. with SIDE_BUFFER 1, going from adapter
			// 1 (buffer 1) to 2 drops item 0, keeps buffer 1, and loads item 3 into the dropped
			// view if it exists; otherwise the dropped view is removed for good.
			if (mNextBufferIndex > mCurrentBufferIndex) {
				mCurrentAdapterIndex++;
				mCurrentBufferIndex++;
				View recycleView = null;

				if (mCurrentAdapterIndex > SIDE_BUFFER) {
					recycleView = mLoadedViews.removeFirst();
					detachViewFromParent(recycleView);
					mCurrentBufferIndex--;
				}

				int rightPos = mCurrentAdapterIndex + SIDE_BUFFER;
				if (rightPos < mAdapter.getCount()) {
					mLoadedViews.addLast(makeAndAddView(rightPos, true,
							recycleView));
				} else if (recycleView != null) {
					removeDetachedView(recycleView, false);
				}
			} else {
				// Moving left mirrors this: the rightmost view is dropped only when more than
				// SIDE_BUFFER items lie to the right, and the buffer index grows by one when a
				// left neighbour is prepended.
				mCurrentAdapterIndex--;
				mCurrentBufferIndex--;
				View recycleView = null;

				if ((mAdapter.getCount() - 1 - mCurrentAdapterIndex) > SIDE_BUFFER) {
					recycleView = mLoadedViews.removeLast();
					detachViewFromParent(recycleView);
				}

				int leftPos = mCurrentAdapterIndex - SIDE_BUFFER;
				if (leftPos > -1) {
					mLoadedViews.addFirst(makeAndAddView(leftPos, false,
							recycleView));
					mCurrentBufferIndex++;
				} else if (recycleView != null) {
					removeDetachedView(recycleView, false);
				}
			}

			// Children shifted by one width, so a zero-length scroll puts the same page back in
			// view at its new buffer position; setting mNextBufferIndex first stops the next frame
			// from shifting again.
			requestLayout();
			mNextBufferIndex = mCurrentBufferIndex;

			int dx = mCurrentBufferIndex * getWidth() - mScroller.getCurrX();
			mScroller.startScroll(mScroller.getCurrX(), mScroller.getCurrY(),
					dx, 0, 0);
			invalidate();

			if (pageListener != null) {
				pageListener.onPageChanged(
						mLoadedViews.get(mCurrentBufferIndex),
						mCurrentAdapterIndex, true);
			}
		}
	}

	/**
	 * 设置去显示哪个界面
	 */
	@Override
	public void setSelection(int position) {
		// Stops any running slide so computeScroll cannot shift the window while it is rebuilt.
		mScroller.forceFinished(true);

		if (mAdapter != null) {
			// make sure position is legal position
			int maxCount = mAdapter.getCount();
			// Out-of-range positions are clamped; e.g. 9 with 5 items becomes 4, and -2 becomes 0.
			if (position > maxCount - 1) {
				position = maxCount - 1;
			}
			if (position < 0) {
				position = 0;
			}
			// Every loaded view is detached and kept as a convert view, so the new window reuses
			// them in order.
			ArrayList<View> recycleViews = new ArrayList<View>();

			while (!mLoadedViews.isEmpty()) {
				View recycleView = mLoadedViews.remove();
				detachViewFromParent(recycleView);
				recycleViews.add(recycleView);
			}

			View currentView = makeAndAddView(position, true,
					recycleViews.isEmpty() ? null : recycleViews.remove(0));
			mLoadedViews.addLast(currentView);

			// Adds neighbours outward, one from each side per offset, up to SIDE_BUFFER; with
			// SIDE_BUFFER 1 it runs once.
			for (int offset = 1; SIDE_BUFFER - offset >= 0; offset++) {
				int leftIndex = position - offset;
				int rightIndex = position + offset;
				if (leftIndex >= 0) {
					mLoadedViews.addFirst(makeAndAddView(leftIndex, false,
							recycleViews.isEmpty() ? null : recycleViews
									.remove(0)));
				}
				if (rightIndex < mAdapter.getCount()) {
					mLoadedViews.addLast(makeAndAddView(rightIndex, true,
							recycleViews.isEmpty() ? null : recycleViews
									.remove(0)));
				}
			}
			// Found by identity because missing left neighbours shift it; e.g. position 0 gives 0
			// and position 2 gives 1.
			mCurrentBufferIndex = mLoadedViews.indexOf(currentView);
			mCurrentAdapterIndex = position;

			mNextBufferIndex = mCurrentBufferIndex;
			// Convert views left over when the new window is smaller are removed for good.
			for (View view : recycleViews) {
				removeDetachedView(view, false);
			}
			requestLayout();
			// Jumps without animation to the new page; the listener is told with byScroll false.
			int dx = mCurrentBufferIndex * getWidth() - mScroller.getCurrX();
			mScroller.startScroll(mScroller.getCurrX(), mScroller.getCurrY(),
					dx, 0, 0);
			invalidate();
			if (pageListener != null) {
				pageListener.onPageChanged(
						mLoadedViews.get(mCurrentBufferIndex),
						mCurrentAdapterIndex, false);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With paging off or no pages, every touch goes to the children.
		if (!turnByTouch || getChildCount() == 0)
			return false;

		final int action = ev.getAction();
		final float x = ev.getX();
		Log.d("tou", x + "");
		switch (action) {
		case MotionEvent.ACTION_MOVE: {
			// Horizontal travel is measured from the down point, since mLastMotionX is not updated
			// here.
			final int xDiff = (int) Math.abs(mLastMotionX - x);
			if (xDiff > touchSlop) {
				state = TOUCH_STATE_SCROLLING;
			}
			break;
		}

		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			// Keeps the down point for onTouchEvent, which misses the down a child consumed.
			if (mCurrentDownEvent != null) {
				mCurrentDownEvent.recycle();
			}
			mCurrentDownEvent = MotionEvent.obtain(ev);
			// A touch during a running slide is taken at once so onTouchEvent can stop the slide.
			state = mScroller.isFinished() ? TOUCH_STATE_REST
					: TOUCH_STATE_SCROLLING;
			break;

		// UP, CANCEL and other actions reset to rest.
		default:
			state = TOUCH_STATE_REST;
			break;
		}

		return state != TOUCH_STATE_REST;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getChildCount() == 0)
			return false;
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();
		Log.d("tou", x + "  " + y);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Stops a running slide so the finger takes over.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}

			mLastMotionX = x;
			mInLongPress = false;
			if (mCurrentDownEvent != null) {
				mCurrentDownEvent.recycle();
			}
			// Copies the down event for the vertical check in ACTION_MOVE, recycling the previous
			// copy.
			mCurrentDownEvent = MotionEvent.obtain(event);
			mHandler.removeMessages(LONG_PRESS);

			break;

		case MotionEvent.ACTION_MOVE:
			// deltaX is the step since the last event; the finger moving from x 300 to 280 scrolls
			// the content 20 px toward the next page.
			final int deltaX = (int) (mLastMotionX - x);
			scrollBy(deltaX, 0);
			mLastMotionX = x;

			// A pending long press is cancelled once the squared distance passes the slop square,
			// or when the finger moves mostly downward; deltaY is measured from the down point,
			// deltaX only over the last step. E.g. slop 8 gives 64, and deltaX 5 with deltaY 6
			// gives 61, under it.
			int deltaY = (int) (y - mCurrentDownEvent.getY());
			int distance = (deltaX * deltaX) + (deltaY * deltaY);
			if (distance > mTouchSlopSquare) {
				mHandler.removeMessages(LONG_PRESS);
			} else {
				if (deltaY > 0 && Math.abs(deltaY) - Math.abs(deltaX) > 0) {
					mHandler.removeMessages(LONG_PRESS);
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			MotionEvent currentUpEvent = MotionEvent.obtain(event);
			if (mPreviousUpEvent != null) {
				mPreviousUpEvent.recycle();
			}
			mPreviousUpEvent = currentUpEvent;
			mHandler.removeMessages(LONG_PRESS);
			// 防止误判LongPress
			if (mInLongPress) {
				mInLongPress = false;
				return true;
			}

			// Velocity in pixels per second; beyond 1000 either way counts as a fling.
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocityX = mVelocityTracker.getXVelocity();

			// disX is how far the drag has moved from the page's rest position, positive toward
			// the previous page; under 5 px the release counts as a tap.
			float disX = mScroller.getCurrX() - getScrollX();
			if (Math.abs(disX) < 5 && mActionListener != null) {
				mActionListener.dispatchActionUp(event);
			}

			// Half of the width divided by the loaded page count, signed like disX; e.g. width 480
			// with 3 pages gives 80.
			int disLimitX = (getWidth() / getChildCount()) / 2;
			if (!(disX > 0)) {
				disLimitX = -disLimitX;
			}

			// A fling, or a drag past both touchSlop and disLimitX, picks the neighbour if one is
			// loaded; otherwise the page springs back. E.g. a 100 px drag right at width 480 with
			// 3 pages slides to the previous page.
			if (((velocityX > 1000) | ((disX > touchSlop) & (disX > disLimitX)))
					& (mCurrentBufferIndex > 0)) {
				slideToBuffer(mCurrentBufferIndex - 1);
			} else if (((-1000 > velocityX) | ((-disX > touchSlop) & (-disX > -disLimitX)))
					& (mCurrentBufferIndex < (getChildCount() - 1))) {
				slideToBuffer(mCurrentBufferIndex + 1);
			} else {
				slideToBuffer(mCurrentBufferIndex);
			}

			// Released after each gesture; the next event obtains a new tracker.
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		}
		return true;
	}

	/**
	 * Receiver for tap releases and long presses; the shown code calls only dispatchActionUp and
	 * dispatchLongPress.
	 */
	public static interface ActionListener {
		public void dispatchActionUp(MotionEvent event);

		public void dispatchLongPress();

		public void dispatchMove(MotionEvent event);

		public void dispatchDoubleTap(MotionEvent event);

	}

}
