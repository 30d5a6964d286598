/*
 * On each click, moves the bound wheel one item back with animation; in the date dialog, this is
 * the day wheel's upper button.
 */
package com.renvozo.meipai.widgets;

import android.view.View;

import com.renvozo.meipai.widgets.wheel.WheelView;

final class DayPrevClickListener implements View.OnClickListener{
	final WheelView wheel;
	DayPrevClickListener(WheelView wheel) {
		this.wheel = wheel;
	}
	@Override
	public void onClick(View v) {
		wheel.moveToItem(wheel.getCurrentItem() - 1, true);

	}
}
