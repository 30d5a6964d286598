/*
 * Rejects a picked birthday that is not before the calendar's current day, and otherwise writes it
 * as year-month-day text into the fragment's birthday view.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.R;
import com.renvozo.meipai.account.AccountUtils;
import com.renvozo.meipai.widgets.DateSelectListener;

import java.util.Calendar;

class BirthdayPickListener implements DateSelectListener {
	final EditProfileFragment fragment;
	final Calendar calendar;
	BirthdayPickListener(EditProfileFragment fragment,Calendar calendar) {
		this.fragment = fragment;
		this.calendar = calendar;
	}

	@Override
	public void onDateSelected(int year, int month, int day) {
		String date = year + "-" + AccountUtils.formatPair(month, day, "-");
		// Calendar months count from 0, hence the +1 to match the picked month. The two strings
		// are compared as text, so the order holds only when both have the same layout.
		String now = calendar.get(Calendar.YEAR)+"-"+ AccountUtils.formatPair(calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DAY_OF_MONTH),"-");
		int rv=date.compareTo(now);
		if (rv>=0){
			fragment.showDialogOnUi(fragment.getString(R.string.please_set_legal_date));
			return;
		}
		fragment.birthdayView.setText(date);
	}

}
