/*
 * Gives the external storage root path ending in a slash, ready for appending file names.
 */
package com.fenrilio.helper.util;

import android.os.Environment;

/**
 * SD卡帮助类
 */
public final class UtilSDCard {

	private UtilSDCard() {
	}

	/** SD卡根目录，以"/"结尾 */
	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}
}
