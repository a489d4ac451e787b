package com.fenrilio.lbjz.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.fenrilio.helper.pager.Guide;

/**
 * 引导页: the guide pager of GuideActivity. Pages come from addLayoutId, and the OnEndListener
 * fires when the user swipes on past the last page.
 */
public class GuideView extends Guide {

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
