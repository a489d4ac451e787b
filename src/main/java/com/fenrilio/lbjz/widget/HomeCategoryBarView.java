/*
 * A horizontally scrolling row of category tabs inflated from view_home_category_bar, where
 * tapping a tab highlights it and sets every other tab back to the plain style. The selection is
 * only visual; no listener is told which tab was picked.
 */
package com.fenrilio.lbjz.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.fenrilio.lbjz.R;

public class HomeCategoryBarView extends HorizontalScrollView implements View.OnClickListener {

    private ViewGroup viewGroup;

    public HomeCategoryBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_home_category_bar, this);
        viewGroup = (ViewGroup) findViewById(R.id.home_category_bar);
        // Every child of home_category_bar must be a TextView, and all of them start unselected.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            view.setOnClickListener(this);
            setTab((TextView) view, false);
        }
    }

    private void setTab(TextView view, boolean isChoice) {
        if (isChoice) {
            view.setTextColor(Color.parseColor("#ff572e"));
            view.setBackgroundResource(R.drawable.shape_circular_white_solid_gray2);
        } else {
            view.setTextColor(Color.parseColor("#888888"));
            view.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing all tabs first keeps exactly one highlighted, even when the same tab is tapped
        // twice.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            setTab((TextView) viewGroup.getChildAt(i), false);
        }
        setTab((TextView) v, true);
    }
}
