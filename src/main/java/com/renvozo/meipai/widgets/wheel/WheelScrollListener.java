package com.renvozo.meipai.widgets.wheel;

/**
 * Told when the wheel starts moving (touch, fling or animated move) and when it has settled on an
 * item.
 */
public interface WheelScrollListener {
	void onScrollStarted(WheelView wheel);

	void onScrollFinished(WheelView wheel);
}
