/*
 * String helpers that drop one trailing comma or 、 from a String or a StringBuffer and left-pad an
 * integer with zeros.
 */
package com.beltetix.kmf.android.core.util;

/**
 * 字符串工具类
 */
public class StringUtil {
	/**
	 * 删除末尾的一个逗号（含中文顿号），其余字符不变
	 */
	public static String deleteLastComma(String str) {
		// Null comes back as null, and only one separator is removed, so "a,," becomes "a,".
		if (str != null && (str.endsWith(",") || str.endsWith("、"))) {
			return str.substring(0, str.length() - 1);
		}
		return str;
	}

	/**
	 * Changes the buffer in place and returns the same object; an empty buffer gives last = -1 and
	 * is left unchanged.
	 */
	public static StringBuffer deleteLastComma(StringBuffer sb) {
		int last = sb.length() - 1;
		if (last >= 0 && (sb.charAt(last) == ',' || sb.charAt(last) == '、')) {
			sb.deleteCharAt(last);
		}
		return sb;
	}

	/**
	 * 数字按位数左补零，如(4, 12)得到0012
	 */
	public static String formatNumberPlace(int places, int number) {
		// With places 4 the format is "%04d". A number with more digits than places is not cut,
		// and a minus sign counts toward the width, so (4, -12) gives -012.
		return String.format("%0" + places + "d", number);
	}
}
