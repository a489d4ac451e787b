/*
 * Reads the screen's pixel width and height from the context's display metrics and returns them as
 * a two-element array.
 */
package com.fenrilio.helper.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕相关帮助类
 */
public final class UtilScreen {

	private UtilScreen() {
	}

	/** 屏幕的宽高（像素）：{宽, 高} */
	public static int[] screenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}
}
