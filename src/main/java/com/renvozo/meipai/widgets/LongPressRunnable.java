/*
 * Fires a long press on the item under the touch, found at motionPosition. performLongPress is
 * called only while the window is attached and the data is unchanged. touchMode becomes -1 if the
 * press was handled, with pressed state cleared, or 2 if it was not.
 */
package com.renvozo.meipai.widgets;

import android.view.View;

/**
 * long pressed事件响应,更新按下状态
 * 
 */
class LongPressRunnable extends WindowAttachTracker implements Runnable {
	final AbsHorizontalListView listView;

	LongPressRunnable(AbsHorizontalListView view) {
		super(view);
		this.listView = view;
	}

	@Override
	public void run() {
		int pos = listView.motionPosition;
		View child = listView.getChildAt(pos - listView.firstPosition);
		// motionPosition minus firstPosition gives the child index; an item scrolled out of view
		// has no child, and the run ends.
		if (child == null) {
			return;
		}

		int longPressPosition = listView.motionPosition;
		long longPressId = listView.adapter.getItemId(listView.motionPosition);

		boolean handled = false;
		if (isWindowAttached() && !listView.dataChanged) {
			handled = listView.performLongPress(child, longPressPosition,
					longPressId);
		}

		if (handled) {
			listView.touchMode = -1;
			listView.setPressed(false);
			child.setPressed(false);
		} else {
			listView.touchMode = 2;
		}
	}

}
