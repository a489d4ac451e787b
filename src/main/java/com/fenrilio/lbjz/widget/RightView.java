package com.fenrilio.lbjz.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 默认地址标记: a check mark with "默认" when checked, a hint to make it the default when not.
 */
public class RightView extends TextView {

    public RightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setCheck(false, false);
    }

    /**
     * With isAnimation the mark grows in from nothing; rows that are only rebound pass false.
     */
    public void setCheck(boolean isCheck, boolean isAnimation) {
        setText(isCheck ? "✔ 默认" : "设为默认");
        setTextColor(Color.parseColor(isCheck ? "#ff572e" : "#888888"));
        if (isAnimation) {
            setScaleX(0);
            setScaleY(0);
            animate().scaleX(1).scaleY(1);
        }
    }
}
