package com.renvozo.meipai.widgets.wheel;

/**
 * Wheel items for the numbers min..max, both included. Item 0 is min.
 */
public class NumberRangeWheelAdapter extends ArrayWheelAdapter<String> {

	public NumberRangeWheelAdapter(int min, int max) {
		this(min, max, null);
	}

	/**
	 * @param format a String.format pattern such as "%02d"; null shows the plain number.
	 */
	public NumberRangeWheelAdapter(int min, int max, String format) {
		super(labels(min, max, format));
	}

	private static String[] labels(int min, int max, String format) {
		String[] labels = new String[Math.max(max - min + 1, 0)];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = format == null ? Integer.toString(min + i) : String.format(format, min + i);
		}
		return labels;
	}
}
