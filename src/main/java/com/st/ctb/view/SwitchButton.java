/*
 * Draws a toggle as a rounded track with a circular thumb; CompoundButton toggles the checked
 * state on click, and the overridden setChecked redraws so the track colour and thumb side follow
 * the state.
 */
package com.st.ctb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：点击切换选中状态；打开时蓝色底、圆钮在右，关闭时灰色底、圆钮在左
 */
public class SwitchButton extends CompoundButton {

	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private final float density;

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		setClickable(true);
		setFocusable(true);
		thumbPaint.setColor(Color.WHITE);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Default size is 50 by 28 dip plus padding, used unless the parent imposes a size.
		int width = (int) (50 * density) + getPaddingLeft() + getPaddingRight();
		int height = (int) (28 * density) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// super.onDraw is not called, so inherited text and the button drawable are not drawn,
		// only this track and thumb.
		rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		float radius = rect.height() / 2;
		trackPaint.setColor(isChecked() ? 0xFF1E88E5 : 0xFFBDBDBD);
		canvas.drawRoundRect(rect, radius, radius, trackPaint);
		// At 28 dip and density 2 the track radius is 28 px and the thumb 24 px, leaving a 2 dip
		// ring.
		float thumbRadius = radius - 2 * density;
		float cx = isChecked() ? rect.right - radius : rect.left + radius;
		canvas.drawCircle(cx, rect.centerY(), thumbRadius, thumbPaint);
	}
}
