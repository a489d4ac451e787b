/*
 * Pairs a string-to-T encryption with a string-to-Y decryption.
 */
package com.fenrilio.helper.secret;

public interface Secret<T, Y> {

	T encrypt(String data); // 加密函数

	Y decrypt(String data); // 解密函数
}
