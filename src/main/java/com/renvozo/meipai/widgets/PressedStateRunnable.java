/*
 * While the list is still pressed with a valid selection, tries a long press on the selected child
 * and clears pressed state on both if it was handled. If the data changed meanwhile, it skips the
 * long press and only clears pressed state.
 */
package com.renvozo.meipai.widgets;

import android.view.View;

/**
 * 结束Pressed处理
 * 
 */
class PressedStateRunnable extends WindowAttachTracker implements Runnable {
	final AbsHorizontalListView listView;

	PressedStateRunnable(AbsHorizontalListView view) {
		super(view);
		this.listView = view;
	}

	@Override
	public void run() {
		if (listView.isPressed() && listView.selectedPosition >= 0) {
			// selectedPosition is an adapter position; subtracting firstPosition gives the index
			// among visible children.
			int motionPosition = listView.selectedPosition - listView.firstPosition;
			View view = listView.getChildAt(motionPosition);
			if (!listView.dataChanged) {
				boolean longPress = false;
				if (isWindowAttached()) {
					longPress = listView.performLongPress(view, listView.selectedPosition,
							listView.selectedRowId);
				}
				if (longPress) {
					listView.setPressed(false);
					view.setPressed(false);
				}
			} else {
				listView.setPressed(false);
				// After a data change the child may be missing, hence the null check.
				if (view != null)
					view.setPressed(false);
			}
		}
	}

}
