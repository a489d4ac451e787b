package com.fenrilio.helper.rebound.simple;

import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/**
 * 弹簧值驱动View的横向位移：值为1时在原位，值为0时向右偏移distance像素
 */
public class SimpleReboundAnimation implements ReboundAnimation {

	private final Spring spring;

	public SimpleReboundAnimation(final View view, Spring spring, final int distance) {
		this.spring = spring;
		spring.addListener(new SimpleSpringListener() {
			@Override
			public void onSpringUpdate(Spring spring) {
				view.setTranslationX((float) ((1 - spring.getCurrentValue()) * distance));
			}
		});
	}

	@Override
	public void setEndValue(double value) {
		spring.setEndValue(value);
	}

	/**
	 * Moves the spring to the value without putting it at rest, so it then springs towards the end
	 * value set before.
	 */
	@Override
	public void setCurrentValue(double value) {
		spring.setCurrentValue(value, false);
	}
}
