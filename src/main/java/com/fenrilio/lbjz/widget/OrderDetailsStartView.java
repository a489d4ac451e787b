package com.fenrilio.lbjz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrilio.helper.view.StartView;
import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;

public class OrderDetailsStartView extends StartView {

    public OrderDetailsStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isClick() {
        return false;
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
        int px = LBJZApplication.ScaleScreenHelper.getWidthHeight(26);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(px, px);
        layoutParams.leftMargin = LBJZApplication.ScaleScreenHelper.getWidthHeight(5);
        item.setLayoutParams(layoutParams);
        return item;
    }
}
