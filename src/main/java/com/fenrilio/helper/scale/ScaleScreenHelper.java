package com.fenrilio.helper.scale;

import android.view.ViewGroup;

/**
 * 按美工图宽度缩放布局<br>
 * 由{@link ScaleScreenHelperFactory#create(android.content.Context, int, float)}创建
 */
public interface ScaleScreenHelper {

	/** 按每个View的String类型tag缩放整棵View树，返回传入的ViewGroup */
	<V extends ViewGroup> V loadView(V viewGroup);

	/** 美工图上的尺寸换算为屏幕像素 */
	int getWidthHeight(int designSize);
}
