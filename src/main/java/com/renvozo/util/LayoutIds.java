/*
 * Layout resource ids as int constants, one assigned in a static initializer.
 */
package com.renvozo.util;

public final class LayoutIds {
	public static final int wheel_city_picker;
	public static final int date_wheel_dialog = 2130903116;
	public static final int city_wheel_dialog = 2130903112;

	static {
		wheel_city_picker = 2130903223;
	}
	
}
