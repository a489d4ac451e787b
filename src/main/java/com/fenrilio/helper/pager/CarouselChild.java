/*
 * A frame holding a ViewPager with an indicator row laid over it. setItemList turns each item into
 * one page through getView and adds one dot per item. A page-change listener then recolours the
 * dots so that only the dot of the selected page uses indicatorOn.
 */
package com.fenrilio.helper.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图<br>
 * 每项由{@link #getView(Object)}生成一页，指示点放在{@link #indicatorLayout(LinearLayout)}返回的布局里，
 * 当前页的点用indicatorOn()，其余用indicatorOff()
 */
public abstract class CarouselChild<T> extends FrameLayout {

	private final ViewPager viewPager;

	private final LinearLayout indicators;

	private final List<View> pages = new ArrayList<View>();

	public CarouselChild(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicators = new LinearLayout(context);
		// Added after the pager, so the FrameLayout draws the indicator layout on top of the
		// pages.
		addView(indicatorLayout(indicators), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectIndicator(position);
			}
		});
	}

	/** 设置数据，重建页面与指示点 */
	public void setItemList(List<T> list) {
		// pages is the same list object the adapter reads, so it is cleared and refilled before a
		// new adapter is set. An empty list leaves no pages and no dots.
		pages.clear();
		indicators.removeAllViews();
		for (T object : list) {
			pages.add(getView(object));
			View dot = new View(getContext());
			dot.setBackgroundResource(indicatorOff());
			indicators.addView(indicator(dot));
		}
		viewPager.setAdapter(new PagesAdapter(pages));
		selectIndicator(0);
	}

	private void selectIndicator(int position) {
		// Example: with three dots and position 1, dots 0 and 2 get indicatorOff and dot 1 gets
		// indicatorOn.
		for (int i = 0; i < indicators.getChildCount(); i++) {
			indicators.getChildAt(i).setBackgroundResource(i == position ? indicatorOn() : indicatorOff());
		}
	}

	/** 一项数据的页面 */
	protected abstract View getView(T object);

	/** 设置指示点所在的布局，返回加入的View */
	protected abstract View indicatorLayout(LinearLayout linearLayout);

	/** 设置一个指示点，返回加入的View */
	protected abstract View indicator(View view);

	protected abstract int indicatorOn();

	protected abstract int indicatorOff();
}
