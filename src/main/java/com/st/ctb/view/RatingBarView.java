/*
 * Draws five stars as ten-point paths; setRatingNum clamps the count and redraws, and onDraw fills
 * that many stars from the left with the on paint.
 */
package com.st.ctb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 星级显示：画五颗星，前ratingNum颗为实心金色，其余为灰色
 */
public class RatingBarView extends View {

	private static final int STAR_COUNT = 5;

	private int ratingNum = 0;
	private float starSize;
	private float spacing;
	private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path starPath = new Path();

	public RatingBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// Star size and gap are in dip, so at density 2 a row is 5*28 + 4*6 = 164 px plus padding.
		starSize = 14 * density;
		spacing = 3 * density;
		onPaint.setColor(0xFFFFB300);
		offPaint.setColor(0xFFCCCCCC);
	}

	/**
	 * 设置星级（0到5）
	 */
	public void setRatingNum(int num) {
		// Out-of-range values are clamped, e.g. 7 becomes 5 and -1 becomes 0.
		ratingNum = Math.max(0, Math.min(num, STAR_COUNT));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (getPaddingLeft() + getPaddingRight() + STAR_COUNT * starSize + (STAR_COUNT - 1) * spacing);
		int height = (int) (getPaddingTop() + getPaddingBottom() + starSize);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A view shorter than starSize shrinks the stars to fit its content height, and the
		// horizontal step uses this smaller size too.
		float size = Math.min(starSize, getHeight() - getPaddingTop() - getPaddingBottom());
		float outer = size / 2;
		float inner = outer * 0.4f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < STAR_COUNT; i++) {
			float cx = getPaddingLeft() + outer + i * (size + spacing);
			starPath.reset();
			for (int k = 0; k < 10; k++) {
				// Ten points 36 degrees apart, starting straight up and alternating outer and
				// inner radius (0.4 of outer), trace the star's tips and notches.
				double angle = Math.PI / 5 * k - Math.PI / 2;
				float r = k % 2 == 0 ? outer : inner;
				float x = cx + (float) (r * Math.cos(angle));
				float y = cy + (float) (r * Math.sin(angle));
				if (k == 0) {
					starPath.moveTo(x, y);
				} else {
					starPath.lineTo(x, y);
				}
			}
			starPath.close();
			canvas.drawPath(starPath, i < ratingNum ? onPaint : offPaint);
		}
	}
}
