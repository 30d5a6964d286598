package com.renvozo.util.format;

public class NumberUtils {

	/** Two digits at least, for dates: 3 gives "03", 12 gives "12". */
	public static String pad(int number) {
		return number < 10 ? "0" + number : String.valueOf(number);
	}
}
