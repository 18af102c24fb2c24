/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.privomex.framework.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密
 */
public class MD5Util {

	/**
	 * 字符串（UTF-8）的MD5，32位小写十六进制。例如 "123456" 为 e10adc3949ba59abbe56e057f20f883e
	 */
	public static String getMD5Str(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// The high nibble is written first, and masking with 0xF undoes sign extension.
				// For example, the byte 0xE1 (-31) yields 'e' then '1'. forDigit returns lowercase
				// letters.
				sb.append(Character.forDigit((b >> 4) & 0xF, 16));
				sb.append(Character.forDigit(b & 0xF, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 and UTF-8 are both supported on Android, so these paths turn checked exceptions
			// into unchecked ones.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
