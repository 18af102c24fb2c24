/*
 * Checks a 15- or 18-digit ID number in three stages: digit pattern, birth date and, for 18 digits
 * only, a weighted mod-11 check character. Any stage failing returns false. Each birth date is
 * normalised to yyyyMMdd before isBirthday checks it.
 */
package com.privomex.framework.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 身份证号校验
 */
public class IDCardUtil {
	/** 18位号码前17位的加权因子 */
	private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	/** 加权和除以11的余数对应的校验码 */
	private static final char[] CHECK_CODE = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

	/**
	 * 校验15位或18位身份证号：数字格式、出生日期，18位的还校验最后一位（x大小写均可）
	 */
	public static boolean IDCardValidate(String IDStr) {
		String birthday;
		// The leading digit is 1-9 and the rest are digits. The 18-digit form also allows X or x
		// as its last character.
		if (Pattern.matches("^[1-9]\\d{14}$", IDStr)) {
			// 15-digit numbers carry a two-digit year of the 1900s.
			birthday = "19" + IDStr.substring(6, 12);
		} else if (Pattern.matches("^[1-9]\\d{16}[0-9Xx]$", IDStr)) {
			// Characters 7 to 14 are the full yyyyMMdd birth date.
			birthday = IDStr.substring(6, 14);
		} else {
			return false;
		}
		if (!isBirthday(birthday)) {
			return false;
		}
		if (IDStr.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				// All 17 characters are digits here, because the pattern above already matched.
				sum += (IDStr.charAt(i) - '0') * WEIGHT[i];
			}
			// The check is CHECK_CODE[sum % 11]. For example, a weighted sum of 150 gives 150 % 11
			// = 7, so the last character must be '5'.
			return Character.toUpperCase(IDStr.charAt(17)) == CHECK_CODE[sum % 11];
		}
		return true;
	}

	/**
	 * yyyyMMdd 是真实存在的日期，且不晚于今天
	 */
	private static boolean isBirthday(String birthday) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects impossible dates such as 19990230 instead of rolling them into
		// March.
		format.setLenient(false);
		try {
			Date date = format.parse(birthday);
			// A birth date of today passes; any later date fails.
			return !date.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
