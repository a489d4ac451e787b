/*
 * Pager adapter over a caller-owned list of ready-made views. Each page's view is also its key, so
 * isViewFromObject compares by identity, and destroyItem only detaches the view, which stays in
 * the list for reuse.
 */
package com.fenrilio.helper.pager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 页面列表的PagerAdapter（Guide与CarouselChild共用）
 */
class PagesAdapter extends PagerAdapter {

	private final List<View> pages;

	PagesAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
