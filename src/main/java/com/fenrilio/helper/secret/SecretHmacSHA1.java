/*
 * Computes an HMAC-SHA1 of UTF-8 text with a key fixed at construction. Setup or compute errors
 * are printed rather than thrown. encrypt then yields null, and decrypt always returns null
 * because a MAC cannot be reversed.
 */
package com.fenrilio.helper.secret;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecretHmacSHA1 implements Secret<byte[], Void> {

	private Mac mac;

	private SecretKeySpec signingKey;

	public SecretHmacSHA1(String secretKey) {
		try {
			mac = Mac.getInstance("HmacSHA1");
			signingKey = new SecretKeySpec(secretKey.getBytes("UTF-8"),
					"HmacSHA1");
			mac.init(signingKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public byte[] encrypt(String data) {
		byte[] rawHmac = null;
		try {
			// The one Mac from the constructor is reused on each call, since doFinal resets it for
			// the next message.
			rawHmac = mac.doFinal(data.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rawHmac;
	}

	@Override
	public Void decrypt(String data) {
		return null;
	}
}
