/*
 * An image button with a checked flag that swaps its image between two resource IDs. A click
 * toggles the flag in onClick, switches the image and notifies the optional OnMCheckListener.
 * setChecked sets the flag and image without notifying anyone. From a layout, the two IDs come
 * from the checkedDrawable and notCheckedDrawable attributes.
 */
package com.st.ctb.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.st.ctb.R;
import com.st.ctb.listener.OnMCheckListener;

/**
 * 增加了checked属性
 */
public class MCheckImageButton extends ImageView implements android.view.View.OnClickListener {

    /**
     * Kept as resource IDs and resolved again by setImageResource on every switch.
     */
    private int checkedDrawableID;// 选中时的图片
    private int notCheckedDrawableID;// 没有选中时图片

    private boolean checked = false;

    private OnMCheckListener onMCheckListener;

    public MCheckImageButton(Context context, int checkedDrawableID, int notCheckedDrawableID) {
        super(context);
        // The button listens to its own clicks, so a caller's later setOnClickListener call
        // replaces the toggling.
        setOnClickListener(this);
        // 先设置尚未选中的样式
        this.setImageResource(notCheckedDrawableID);

        this.checkedDrawableID = checkedDrawableID;
        this.notCheckedDrawableID = notCheckedDrawableID;
    }
    
    public MCheckImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MCheckImageButton);
        this.checkedDrawableID = a.getResourceId(R.styleable.MCheckImageButton_checkedDrawable, 0);
        this.notCheckedDrawableID = a.getResourceId(R.styleable.MCheckImageButton_notCheckedDrawable, 0);
        a.recycle();
        // 先设置尚未选中的样式
        this.setImageResource(notCheckedDrawableID);
        setOnClickListener(this);
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            this.setImageResource(checkedDrawableID);
        } else {
            this.setImageResource(notCheckedDrawableID);
        }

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
            this.setImageResource(notCheckedDrawableID);
        } else {
            checked = true;
            this.setImageResource(checkedDrawableID);
        }
        // The listener is called only after the image has already switched.
        if (onMCheckListener != null) {
            onMCheckListener.checkListener(this, checked);
        }
    }

}
