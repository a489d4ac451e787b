package com.fenrilio.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 显示全部行的ListView，用于嵌在可滚动的页面中
 */
public class AdaptListView extends ListView {

	public AdaptListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Measured with an unbounded height, so the list is as tall as all its rows.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
