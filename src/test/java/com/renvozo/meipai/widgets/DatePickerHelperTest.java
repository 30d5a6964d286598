/*
 * Opens the date picker dialog for January 31st thirty years back, moves the year wheel by a touch
 * drag and the month by its down arrow, then submits. It checks the title and the values passed to
 * DateSelectListener. idle advances the main looper two seconds after each step so scrolling and
 * posted updates settle, and drag feeds a hand-built touch sequence straight to the wheel.
 */
package com.renvozo.meipai.widgets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.renvozo.meipai.R;
import com.renvozo.meipai.widgets.wheel.WheelView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DatePickerHelperTest {

	@Test
	public void dragAndArrowPickADateThatSubmitReports() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Year, month and day as the listener reports them.
		final int[] picked = new int[3];
		int year = Calendar.getInstance().get(Calendar.YEAR) - 30;
		// January 31st, thirty years ago.
		DatePickerHelper.showDatePicker(activity, year, 0, 31, new DateSelectListener() {
			@Override
			public void onDateSelected(int y, int month, int day) {
				picked[0] = y;
				picked[1] = month;
				picked[2] = day;
			}
		});
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		WheelView yearWheel = (WheelView) dialog.findViewById(R.id.year);
		// For the preset year the wheel starts at index 70, so a move of two years lands on 72.
		assertEquals(70, yearWheel.getCurrentItem());

		// Dragged up by 2.4 items, the year wheel settles two years on.
		drag(yearWheel, -2.4f * yearWheel.getHeight() / 5);
		idle();
		assertEquals(72, yearWheel.getCurrentItem());

		// One month on: February has no 31st, so the day wheel shrinks and moves to its last day.
		dialog.findViewById(R.id.imgBtn_month_bottom).performClick();
		idle();
		// February ends on 28 or 29 depending on the new year, two after the preset one.
		int lastDay = new GregorianCalendar().isLeapYear(year + 2) ? 29 : 28;
		TextView title = (TextView) dialog.findViewById(R.id.tV_Select_Date_Title);
		assertEquals((year + 2) + "年02月" + lastDay + "日", title.getText().toString());

		dialog.findViewById(R.id.btn_Select_Date_Submit).performClick();
		// The month went in as 0 for January and comes back as 2 for February, matching the 02 in
		// the title.
		assertArrayEquals(new int[] {year + 2, 2, lastDay}, picked);
		assertFalse(dialog.isShowing());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
	}

	/** A slow drag by dy pixels that ends without a fling. */
	private static void drag(View view, float dy) {
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		// A last move at the same point 900 ms later leaves the finger still before ACTION_UP, so
		// the release carries no speed and the wheel settles without flinging.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y + dy, 0));
	}
}
