/*
 * Draws one dot per ViewFlow page, centred in the view, with the current page filled and the rest
 * outlined. The flow passes itself in through setViewFlow, which remeasures because the dot count
 * comes from the flow, and reports page changes through onSwitched, which only redraws.
 */
package com.st.ctb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewFlow的页面指示器：每个页面画一个圆点，当前页面的点是实心的，其余是空心的
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private ViewFlow viewFlow;
	private int currentPosition = 0;
	private float radius;
	private float spacing;
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// Radius and gap are in dip, e.g. at density 2 an 8 px radius and a 12 px gap.
		radius = 4 * density;
		spacing = 6 * density;
		activePaint.setStyle(Paint.Style.FILL);
		activePaint.setColor(0xFF1E88E5);
		inactivePaint.setStyle(Paint.Style.STROKE);
		inactivePaint.setStrokeWidth(density);
		inactivePaint.setColor(0xFF1E88E5);
	}

	private int getCount() {
		return viewFlow == null ? 0 : viewFlow.getViewsCount();
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		requestLayout();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		currentPosition = position;
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		// 翻页完成时onSwitched才改变实心点，滑动中不用重画
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// Three dots at density 2 measure 3*16 + 2*12 + 2 = 74 px plus padding.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
				+ Math.max(0, count - 1) * spacing + 2);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 2);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count <= 0) {
			return;
		}
		// Positions past the page count wrap, e.g. position 7 with 3 pages fills dot 1.
		int current = currentPosition % count;
		float total = count * 2 * radius + (count - 1) * spacing;
		// Centres the row in the content area; left is the left edge of the first dot.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float cx = left + radius + i * (2 * radius + spacing);
			canvas.drawCircle(cx, cy, radius, i == current ? activePaint : inactivePaint);
		}
	}
}
