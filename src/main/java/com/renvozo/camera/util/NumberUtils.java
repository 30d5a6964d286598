/*
 * Parses an int and returns -1 for null; malformed text still throws.
 */
package com.renvozo.camera.util;

public class NumberUtils {
	public static int parseIntSafe(String input) {
		if (input == null) {
			return -1;
		} else {
			return Integer.parseInt(input);
		}
	}
}
