/*
 * Shows short toasts from text or a string resource.
 */
package com.fenrilio.helper.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast帮助类
 */
public final class UtilToast {

	private UtilToast() {

	}

	public static void show(Context context, CharSequence msg) {
		// Null or whitespace-only text shows nothing.
		if (msg == null || msg.toString().trim().equals("")) {
			return;
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
