package com.renvozo.meipai.widgets.wheel;

/**
 * Told each time the wheel's current item changes, also while it scrolls.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
