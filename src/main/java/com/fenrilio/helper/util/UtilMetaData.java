/*
 * Reads one string value from the application's manifest meta-data. It falls back to defValue when
 * that value is unavailable.
 */
package com.fenrilio.helper.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取meta-data内容值
 */
@SuppressLint("NewApi")
public class UtilMetaData {

	private UtilMetaData() {

	}

	public static String applicationMetaData(Context context, String key,
											 String defValue) {
		String value = defValue;
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(
					context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// 没有任何meta-data时返回默认值
			if (metaData != null) {
				// Also returns defValue when the key is missing.
				value = metaData.getString(key, defValue);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return value;
	}
}
