/*
 * Validates mainland mobile numbers with a whole-string regular expression; null is rejected.
 */
package com.fenrilio.helper.util;

/**
 * 格式校验帮助类
 */
public final class UtilMatches {

	private UtilMatches() {
	}

	/** 大陆手机号：11位，以13到19开头 */
	public static boolean checkMobile(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}
}
