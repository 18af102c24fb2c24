/*
 * Validates strings against fixed formats with whole-string regular expressions. Bank card numbers
 * must also pass a Luhn check, computed over every digit except the last.
 */
package com.privomex.framework.utils;

import java.util.regex.Pattern;

/**
 * 字符串校验
 */
public class StrUtil {

	/**
	 * 手机号：1开头，第二位3-9，共11位数字
	 */
	public static boolean isMobileNO(String mobiles) {
		// Exactly 11 digits: 1, then 3-9, then nine more. A "+86" prefix or spaces fail.
		return Pattern.matches("^1[3-9]\\d{9}$", mobiles);
	}

	/**
	 * 非负数字，可带小数，例如 "100"、"0.5"；空串为false
	 */
	public static boolean isNumber(String str) {
		// "1.", ".5" and "-1" all fail, because digits are needed on both sides of a dot and no
		// sign is allowed.
		return Pattern.matches("^\\d+(\\.\\d+)?$", str);
	}

	/**
	 * 银行卡号：14到19位数字，最后一位符合Luhn校验
	 */
	public static boolean checkBankCard(String cardId) {
		if (!Pattern.matches("^\\d{14,19}$", cardId)) {
			return false;
		}
		// The check digit is recomputed from all digits except the last and compared with the
		// last.
		char bit = getBankCardCheckCode(cardId.substring(0, cardId.length() - 1));
		return cardId.charAt(cardId.length() - 1) == bit;
	}

	/**
	 * 由不含校验位的卡号算出Luhn校验位
	 */
	private static char getBankCardCheckCode(String nonCheckCodeCardId) {
		char[] chs = nonCheckCodeCardId.toCharArray();
		int luhmSum = 0;
		// From the rightmost digit, every first, third... digit is doubled.
		for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
			int k = chs[i] - '0';
			if (j % 2 == 0) {
				k *= 2;
				// Adds the digits of the doubled value, so 8 becomes 16 and then 1+6 = 7.
				k = k / 10 + k % 10;
			}
			luhmSum += k;
		}
		// The check digit brings the total up to a multiple of 10. A sum that is already a
		// multiple gives '0'.
		return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
	}
}
