package com.renvozo.meipai.ui;

import android.view.MotionEvent;

/**
 * Sees the host activity's touch events before its views do; returning true consumes the event.
 */
public interface TouchListener {
	boolean onTouchEvent(MotionEvent ev);
}
