package com.fenrilio.helper.sign;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * 签名校验<br>
 * 比较对象所属类上{@link SignatureCheck}的值与应用签名证书的MD5
 */
public final class SignVerifier {

	private SignVerifier() {
	}

	/**
	 * False when the class has no SignatureCheck, the app has no signature, the MD5 of the first
	 * signing certificate differs from the value, or anything fails.
	 */
	@SuppressWarnings("deprecation")
	public static boolean verify(Context context, Object object) {
		try {
			SignatureCheck check = object.getClass().getAnnotation(SignatureCheck.class);
			if (check == null) {
				return false;
			}
			Signature[] signatures = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			if (signatures == null || signatures.length == 0) {
				return false;
			}
			byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
			StringBuilder md5 = new StringBuilder();
			for (byte b : digest) {
				md5.append(String.format("%02x", b & 0xff));
			}
			return md5.toString().equals(check.value());
		} catch (Exception e) {
			return false;
		}
	}
}
