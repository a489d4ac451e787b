/*
 * Base64-encodes a whole file or a bitmap compressed as JPEG. Both methods return an empty string
 * on any failure.
 */
package com.fenrilio.helper.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * Base64相关工具类
 */
public final class UtilBase64 {

	private UtilBase64() {
	}

	/**
	 * 获得文件的Base64字节码
	 *
	 * @param filePath
	 * @return
	 */
	public static String encodeBase64File(String filePath) {
		String fileString = "";
		try {
			File file = new File(filePath);
			FileInputStream inputFile = new FileInputStream(file);
			// The buffer is sized to the file length and filled by one read call.
			byte buffer[] = new byte[(int) file.length()];
			inputFile.read(buffer);
			inputFile.close();
			fileString = Base64.encodeToString(buffer, Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileString;
	}

	/**
	 * 图片转成string
	 *
	 * @param bitmap
	 * @return
	 */
	public static String Bitmap2StrByBase64(Bitmap bitmap) {
		String imgString = "";
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Quality 100 keeps maximum JPEG quality, at the cost of a longer string.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			byte[] bytes = out.toByteArray();
			imgString = Base64.encodeToString(bytes, Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imgString;
	}
}
