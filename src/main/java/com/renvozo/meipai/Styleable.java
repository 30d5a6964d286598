package com.renvozo.meipai;

/**
 * Attribute arrays of custom views, as aapt builds them from res/values/attrs.xml.
 */
public final class Styleable {
	/** CheckableRadioLayout, read by index: 0 text, 1 checked, 2 button drawable. */
	public static final int[] CutomLayoutRidioButton = R.styleable.CutomLayoutRidioButton;
}
