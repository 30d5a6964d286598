/*
 * Drives the fast scroller thumb's fade-out. The first run switches the scroller into its fading
 * state and stamps the start time. Later runs and draws read an alpha that falls linearly,
 * invalidating the list until the alpha reaches zero, then hiding the scroller.
 */
package com.renvozo.meipai.widgets;

import android.os.SystemClock;

/**
 * 滚动条消失处理
 * 
 */
public class FadeRunnable implements Runnable {
	long startTime;
	long duration; // 持续时长200ms
	final FastScroller owner;

	public FadeRunnable(FastScroller scroller) {
		owner = scroller;
	}

	void startFade() {
		duration = 200;
		startTime = SystemClock.uptimeMillis();
		// 进入渐隐状态
		owner.setState(4);
	}

	int getAlpha() {
		int alpha;
		if (owner.getState() != 4) {
			alpha = 208;
		} else {
			long now = SystemClock.uptimeMillis();
			if (now > startTime + duration) {
				alpha = 0;
			} else {
				// Linear fall from 208 to 0 over the duration; e.g. 100 ms into a 200 ms fade
				// gives 208 - 100*208/200 = 104.
				alpha = (int) (208L - (now - startTime)
						* 208L / duration);
			}
		}

		return alpha;
	}

	@Override
	public void run() {
		if (owner.getState() != 4) {
			startFade();
		} else if (getAlpha() > 0) {
			owner.listView.invalidate();
		} else {
			owner.setState(0);
		}
	}
}
