/*
 * A ViewPager whose pages are inflated from layout ids. It watches touches and reports a leftward
 * swipe made on its last page to an OnEndListener.
 */
package com.fenrilio.helper.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页<br>
 * 页面由布局id生成；在最后一页继续向左滑时回调{@link OnEndListener#onEnd()}
 */
public class Guide extends ViewPager {

	private final List<View> pages = new ArrayList<View>();

	private OnEndListener onEndListener;

	private float downX;

	public Guide(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addLayoutId(int... layoutIds) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int layoutId : layoutIds) {
			// Inflated with this as parent but not attached, so the parent's layout params apply.
			// Repeated calls append pages and rebuild the adapter over the whole list.
			pages.add(inflater.inflate(layoutId, this, false));
		}
		setAdapter(new PagesAdapter(pages));
	}

	public void setOnEndListener(OnEndListener onEndListener) {
		this.onEndListener = onEndListener;
	}

	/**
	 * A swipe to the left that starts and ends on the last page goes past it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && onEndListener != null
				&& !pages.isEmpty() && getCurrentItem() == pages.size() - 1
				&& downX - ev.getX() > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			onEndListener.onEnd();
		}
		return super.dispatchTouchEvent(ev);
	}

	public interface OnEndListener {
		void onEnd();
	}
}
