/*
 * A list view that, while scrollLocked is true (the default), consumes every move event (action 2)
 * so the list cannot scroll; down and up events still reach the list.
 */
package com.renvozo.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class EffectListView extends ListView {
	private boolean scrollLocked = true;

	public EffectListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (this.scrollLocked && ev.getAction() == 2)
			return true;
		return super.onTouchEvent(ev);
	}

	public void setScrollListViewValue(boolean value) {
		scrollLocked = value;
	}
}
