/*
 * Static settings; logging counts as disabled whenever BuildConfig.DEBUG is false.
 */
package com.fenrilio.helper.init;

import com.fenrilio.helper.BuildConfig;

/**
 * 帮助库的全局设置
 */
public final class Helper {

	private Helper() {
	}

	/** 非调试版关闭日志 */
	public static boolean isLogDisabled() {
		return !BuildConfig.DEBUG;
	}
}
