/*
 * A round yellow badge that shows a count and hides itself when there is nothing to count.
 */
package com.fenrilio.lbjz.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.fenrilio.lbjz.R;

public class NumView extends TextView {

    public NumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTag("(50,50,30)");
        setGravity(Gravity.CENTER);
        setVisibility(View.INVISIBLE);
        setTextColor(Color.parseColor("#ffffff"));
        setBackgroundResource(R.drawable.shape_oval_yellow);
    }

    public void setNum(int num) {
        // INVISIBLE rather than GONE keeps the badge's space in the layout; zero or a negative
        // value still sets the text, e.g. "0".
        setVisibility(num > 0 ? View.VISIBLE : View.INVISIBLE);
        setText(num + "");
    }
}
