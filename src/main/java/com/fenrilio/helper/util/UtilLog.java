/*
 * Passes error messages straight to Android's Log.e with the given tag.
 */
package com.fenrilio.helper.util;

import android.util.Log;

/**
 * 日志帮助类
 */
public final class UtilLog {

	private UtilLog() {
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
