/*
 * View ids as int constants; city and province are assigned in the static block, so they are not
 * compile-time constants.
 */
package com.renvozo.util;

public final class ViewIds {
	
	public static final int cityPicker = 2131230972;
	public static final int province;
	public static final int city;
	public static final int year = 2131230985;
	public static final int month = 2131230986;
	public static final int day = 2131230987;

	static {
		city = 2131231018;
		province = 2131231015;
	}
}
