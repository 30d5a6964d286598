/*
 * On each click, moves the bound wheel one item forward with animation; in the date dialog, this
 * is the year wheel's lower button.
 */
package com.renvozo.meipai.widgets;

import android.view.View;

import com.renvozo.meipai.widgets.wheel.WheelView;

final class YearNextClickListener implements View.OnClickListener{
	final WheelView wheel; 
	YearNextClickListener(WheelView wheel) {
		this.wheel = wheel;
	}
	@Override
	public void onClick(View v) {
		wheel.moveToItem(wheel.getCurrentItem() + 1, true);
	}
}
