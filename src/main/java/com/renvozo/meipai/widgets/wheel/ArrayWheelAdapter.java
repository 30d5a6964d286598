package com.renvozo.meipai.widgets.wheel;

/**
 * Wheel items taken from an array; each item shows its toString().
 */
public class ArrayWheelAdapter<T> {

	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	/** Text of the item, or null outside the array. */
	public String getItem(int index) {
		if (index < 0 || index >= items.length) {
			return null;
		}
		return String.valueOf(items[index]);
	}
}
