/*
 * Each factory puts the view into its starting state and returns a spring from one shared
 * SpringSystem, still at 0 and not moving. Setting its end value to 1, as AnimationQueue does,
 * animates the property toward its target.
 */
package com.fenrilio.helper.rebound;

import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;

/**
 * View的弹簧入场动画<br>
 * 每个方法把View置于起始状态，返回一个值为0的Spring；Spring弹到1时View回到目标状态。
 * 交给{@link AnimationQueue}依次播放。
 */
public final class ViewAnimations {

	public static final SpringSystem springSystem = SpringSystem.create();

	private ViewAnimations() {
	}

	/** 从0缩放到scale */
	public static Spring scale(final View view, final float scale) {
		view.setScaleX(0);
		view.setScaleY(0);
		return springSystem.createSpring().addListener(new SimpleSpringListener() {
			@Override
			public void onSpringUpdate(Spring spring) {
				// Example: scale 2 and a spring value of 0.5 give a scale of 1 on both axes.
				float value = (float) spring.getCurrentValue() * scale;
				view.setScaleX(value);
				view.setScaleY(value);
			}
		});
	}

	/** 从透明淡入到alpha */
	public static Spring alpha(final View view, final float alpha) {
		view.setAlpha(0);
		return springSystem.createSpring().addListener(new SimpleSpringListener() {
			@Override
			public void onSpringUpdate(Spring spring) {
				view.setAlpha((float) spring.getCurrentValue() * alpha);
			}
		});
	}

	/** 从横向偏移from处移回原位 */
	public static Spring translationX(final View view, final float from) {
		view.setTranslationX(from);
		return springSystem.createSpring().addListener(new SimpleSpringListener() {
			@Override
			public void onSpringUpdate(Spring spring) {
				// The offset is (1 - value) * from, so from 100 gives 100 at 0, 50 at 0.5 and 0 at
				// 1. A spring value above 1 moves the view past its place in the opposite
				// direction.
				view.setTranslationX((float) (1 - spring.getCurrentValue()) * from);
			}
		});
	}

	/** 从纵向偏移from处移回原位 */
	public static Spring translationY(final View view, final float from) {
		view.setTranslationY(from);
		return springSystem.createSpring().addListener(new SimpleSpringListener() {
			@Override
			public void onSpringUpdate(Spring spring) {
				view.setTranslationY((float) (1 - spring.getCurrentValue()) * from);
			}
		});
	}
}
