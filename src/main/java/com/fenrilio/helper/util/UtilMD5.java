package com.fenrilio.helper.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * MD5帮助类
 */
public final class UtilMD5 {

	private UtilMD5() {
	}

	/**
	 * Lower-case hex MD5 applied count times, each round hashing the previous hex text. The
	 * charset may also be given by its StandardCharsets constant name ("UTF_8" is UTF-8).
	 */
	public static String MD5EncodeCount(String text, String charsetName, int count) {
		Charset charset = Charset.isSupported(charsetName) ? Charset.forName(charsetName)
				: Charset.forName(charsetName.replace('_', '-'));
		try {
			for (int i = 0; i < count; i++) {
				byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
				StringBuilder hex = new StringBuilder();
				for (byte b : digest) {
					hex.append(String.format("%02x", b & 0xff));
				}
				text = hex.toString();
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return text;
	}
}
