/*
 * Offers one check of a string's characters: no sign, decimal point or length limit is accepted or
 * applied.
 */
package com.sytevex.android.user.tools;

/**
 * String checks for input fields.
 */
public class StringJudgeTools {

	/**
	 * true only for a non-empty run of the digits 0-9; false for null and ""
	 */
	public static boolean isNumeric(String s) {
		if (s == null || s.length() == 0) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Only the ASCII digits pass, so "-5", "1.0" and " 7" all give false.
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}
}
