/*
 * Handles the date dialog's submit button by turning the three wheel indices into a year, a
 * 1-based month and a 1-based day and passing them to the callback, then dismissing the dialog.
 * The year depends on DatePickerHelper.currentYear having been set by showDatePicker.
 */
package com.renvozo.meipai.widgets;

import android.app.Dialog;
import android.view.View;

import com.renvozo.meipai.widgets.wheel.WheelView;

final class DateSubmitClickListener implements View.OnClickListener{
	final DateSelectListener callback;
	final WheelView yearWheel;
	final WheelView monthWheel;
	final WheelView dayWheel;
	final Dialog dialog;
	
	DateSubmitClickListener(DateSelectListener callback,WheelView yearWheel, WheelView monthWheel,
			WheelView dayWheel, Dialog dialog) {
		this.callback = callback;
		this.yearWheel = yearWheel;
		this.monthWheel = monthWheel;
		this.dayWheel = dayWheel;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// e.g. year index 100 gives currentYear, month index 0 gives 1, and day index 4 gives 5.
		callback.onDateSelected(
				DatePickerHelper.currentYear-100+yearWheel.getCurrentItem(), 
				monthWheel.getCurrentItem()+1, 
				dayWheel.getCurrentItem()+1);
		dialog.dismiss();
	}
}
