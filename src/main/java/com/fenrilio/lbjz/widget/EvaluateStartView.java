/*
 * Configures a StartView as a rating row for writing an evaluation: tappable, five stars, with
 * selected and unselected star images.
 */
package com.fenrilio.lbjz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrilio.helper.view.StartView;
import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;

public class EvaluateStartView extends StartView {

    public EvaluateStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isClick() {
        // This is the hook that differs in kind from OrderDetailsStartView, which returns false
        // here.
        return true;
    }

    @Override
    protected int max() {
        return 5;
    }

    @Override
    protected int selectYes() {
        return R.mipmap.order_details_start_select;
    }

    @Override
    protected int selectNo() {
        return R.mipmap.order_details_start;
    }

    @Override
    protected View getView(View item) {
        // Each star is a scaled 45 square with a scaled 19 left margin, larger and wider spaced
        // than the order details row.
        int px = LBJZApplication.ScaleScreenHelper.getWidthHeight(45);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(px, px);
        layoutParams.leftMargin = LBJZApplication.ScaleScreenHelper.getWidthHeight(19);
        item.setLayoutParams(layoutParams);
        return item;
    }
}
