package com.renvozo.util.text;

/**
 * Text length as the input limits count it (comment 140, nickname 2 to 10, ...).
 */
public class NumberPadder {

	/**
	 * An ASCII character (1 to 126) counts half, any other one, Chinese included, counts one; the
	 * sum is rounded half up, so "abc" is 2 and "中文ab" is 3.
	 */
	public static long countLength(CharSequence text) {
		double length = 0;
		for (int i = 0; i < text.length(); i++) {
			int c = text.charAt(i);
			length += c > 0 && c < 127 ? 0.5 : 1;
		}
		return Math.round(length);
	}
}
