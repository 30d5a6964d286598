/*
 * Drawable resource ids as int constants; those assigned in the static block aren't compile-time
 * constants and can't label a switch case.
 */
package com.renvozo.util;

public final class DrawableIds {
	
	public static final int wheel_date_layout_bg = 2130838207;
	public static final int wheel_bg;
	public static final int wheel_val;
	public static final int test = 2130838204;
	public static final int ic_launcher = 2130838051;

	static {
		wheel_bg = 2130838206;
		wheel_val = 2130838208;
	}
	
}
