/*
 * Maps full-width characters to their half-width ASCII forms.
 */
package com.draremex.app.util;

public class CharUtils {

	/** 全角转半角；null 变为空串 */
	public static String ToBJ(String input) {
		if (input == null) {
			return "";
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				// Covers U+FF01 to U+FF5E. For example, U+FF21 minus 65248 gives U+0041, which is
				// 'A'.
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}
}
