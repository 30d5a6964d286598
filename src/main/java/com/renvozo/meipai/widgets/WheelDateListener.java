/*
 * Scroll listener shared by the three date wheels. Each finished scroll calls
 * DatePickerHelper.updateDateText, which rewrites the title and refits the day range to the chosen
 * year and month; a scroll start does nothing.
 */
package com.renvozo.meipai.widgets;

import android.widget.TextView;

import com.renvozo.meipai.widgets.wheel.WheelScrollListener;
import com.renvozo.meipai.widgets.wheel.WheelView;

final class WheelDateListener implements WheelScrollListener{
	final WheelView yearWheel;
	final WheelView monthWheel;
	final WheelView dayWheel;
	final TextView dateText;
	WheelDateListener(WheelView yearWheel,WheelView monthWheel,WheelView dayWheel,final TextView dateText) {
		this.yearWheel = yearWheel;
		this.monthWheel = monthWheel;
		this.dayWheel = dayWheel;
		this.dateText = dateText;
	}
	@Override
	public void onScrollStarted(WheelView wheel) {
	}
	@Override
	public void onScrollFinished(WheelView wheel) {
		DatePickerHelper.updateDateText(yearWheel, monthWheel, dayWheel, dateText);
	}
}
