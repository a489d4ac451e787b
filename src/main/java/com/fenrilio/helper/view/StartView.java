/*
 * Builds a horizontal row of star images whose count, images, clickability and wrapping come from
 * subclass hooks. Each star starts unselected. When the row is clickable, a tap calls setSelect
 * with the star's zero-based position and then tells the listener, if one is set. setSelect
 * repaints every child, selected up to and including that position.
 */
package com.fenrilio.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 星级控件<br>
 * 一行max()个星星，选中的显示selectYes()，其余显示selectNo()；isClick()为true时可点击选择
 */
public abstract class StartView extends LinearLayout {

	private OnItemSelectListener onItemSelectListener;

	public StartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// max() and the other hooks run inside this constructor, before a subclass's own field
		// initialisers, so their answers must not depend on those fields.
		for (int i = 0; i < max(); i++) {
			ImageView item = new ImageView(context);
			item.setImageResource(selectNo());
			if (isClick()) {
				final int position = i;
				item.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setSelect(position);
						if (onItemSelectListener != null) {
							onItemSelectListener.onItemSelect(position);
						}
					}
				});
			}
			addView(getView(item));
		}
	}

	/**
	 * Selects the stars from the first up to position; -1 selects none.
	 */
	public void setSelect(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i <= position ? selectYes() : selectNo());
		}
	}

	public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
		this.onItemSelectListener = onItemSelectListener;
	}

	protected abstract boolean isClick();

	protected abstract int max();

	protected abstract int selectYes();

	protected abstract int selectNo();

	/** 设置每个星星的布局，返回加入的View */
	protected abstract View getView(View item);

	public interface OnItemSelectListener {
		void onItemSelect(int position);
	}
}
