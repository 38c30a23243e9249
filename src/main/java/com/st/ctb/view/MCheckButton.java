/*
 * A text button that keeps its own checked flag, swapping its background between two drawables and
 * its text colour between white when checked and black when not. A click flips the flag in onClick
 * and then tells the optional OnMCheckListener the new state. setChecked changes the flag and look
 * without notifying anyone. The drawables come from resource IDs given to the first constructor or
 * to setDrawable.
 */
package com.st.ctb.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.st.ctb.listener.OnMCheckListener;

/*
 * 根据是否checked来变化背景图片和文字颜色
 */
public class MCheckButton extends TextView implements android.view.View.OnClickListener {

    /**
     * Starts false, matching the unchecked look the constructors apply.
     */
    private boolean checked = false;

    private Drawable checkedDrawable;// 选中时的图片
    private Drawable notCheckedDrawable;// 没有选中时图片

    private OnMCheckListener onMCheckListener;

    public MCheckButton(Context context, int checkedDrawableID, int notCheckedDrawableID) {
        super(context);
        // The button listens to its own clicks, so a caller's later setOnClickListener call
        // replaces the toggling.
        setOnClickListener(this);
        // 先设置尚未选中的样式
        this.checkedDrawable = context.getResources().getDrawable(checkedDrawableID);
        this.notCheckedDrawable = context.getResources().getDrawable(notCheckedDrawableID);
        this.setBackgroundDrawable(this.notCheckedDrawable);
        setTextColor(Color.BLACK);
    }

    /**
     * When built from XML no drawables are loaded; both stay null until setDrawable is called, and
     * only the text colour is set here.
     */
    public MCheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setTextColor(Color.BLACK);
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            this.setBackgroundDrawable(this.checkedDrawable);
            setTextColor(Color.WHITE);
        } else {
            this.setBackgroundDrawable(this.notCheckedDrawable);
            setTextColor(Color.BLACK);
        }
    }

    /**
     * 设置按钮图片
     * @param checkedDrawableID 被选中后的图片资源ID
     * @param notCheckedDrawableID 没有选中时的图片资源ID
     */
    public void setDrawable(int checkedDrawableID, int notCheckedDrawableID) {
        this.checkedDrawable = getContext().getResources().getDrawable(checkedDrawableID);
        this.notCheckedDrawable = getContext().getResources().getDrawable(notCheckedDrawableID);
        // Always shows the unchecked drawable, even when checked is true, and leaves the flag and
        // text colour unchanged.
        this.setBackgroundDrawable(this.notCheckedDrawable);
    }

    public OnMCheckListener getOnMCheckListener() {
        return onMCheckListener;
    }

    public void setOnMCheckListener(OnMCheckListener onMCheckListener) {
        this.onMCheckListener = onMCheckListener;
    }

    @Override
    public void onClick(View v) {
        if (checked) {
            checked = false;
            setBackgroundDrawable(this.notCheckedDrawable);
            setTextColor(Color.BLACK);
        } else {
            checked = true;
            setBackgroundDrawable(this.checkedDrawable);
            setTextColor(Color.WHITE);
        }
        // The listener is optional and is called only after the background and colour have already
        // changed.
        if (onMCheckListener != null) {
            onMCheckListener.checkListener(this, checked);
        }
    }

}
