/*
 * Static helpers: versionName returns the package's version name, or "" when the lookup throws,
 * and call opens the dialer prefilled with the number without placing the call.
 */
package com.fenrilio.helper.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 应用相关帮助类
 */
public final class UtilApp {

	private UtilApp() {
	}

	/** 应用的版本名，读取失败时为"" */
	public static String versionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/** 打开拨号界面并填入号码 */
	public static void call(Context context, String phone) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}
}
