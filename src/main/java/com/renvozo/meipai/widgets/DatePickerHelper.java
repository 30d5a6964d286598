/*
 * Builds and shows a modal dialog with year, month and day wheels that starts at a given date and
 * reports the chosen date through a DateSelectListener. The year wheel covers the current year and
 * the hundred years before it. The static currentYear is set on every show and shared with
 * updateDateText and DateSubmitClickListener, which use it to turn a wheel index back into a year.
 * Each finished scroll rewrites the title and refits the day wheel to the chosen month. Submit
 * reports the date and dismisses the dialog, while cancel or a touch outside only dismisses it.
 */
package com.renvozo.meipai.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renvozo.meipai.R;
import com.renvozo.meipai.widgets.wheel.NumberRangeWheelAdapter;
import com.renvozo.meipai.widgets.wheel.WheelView;

import java.util.Calendar;

public class DatePickerHelper {

	/** Converts dips to pixels, based on density scale. */
	public static int dipToPx(Context context, int dips) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 15 dip at density 1.5
		// gives 22.5 + 0.5 = 23.
		int result = (int) (dips * density + 0.5f);
		return result;
	}
	
	/**
	 * Returns the display width and height in pixels, as held by the context's resources.
	 */
	public static Point getScreenSize(Context context){
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		
		Point point = new Point(screenWidth, screenHeight);
		
		return point;
	}
	
	/**
	 * Anchor for the year wheel, reset by each showDatePicker call; index-to-year conversions
	 * elsewhere read it, so they are only right after a show has set it.
	 */
	static int currentYear = 0;

	public static void showDatePicker(final Context context, final int year, final int month, final int day,final DateSelectListener callback){
		LayoutInflater inflater = LayoutInflater.from(context);
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View myLayout = inflater.inflate(R.layout.dialog_select_date, null);
		final TextView textView = (TextView) myLayout.findViewById(R.id.tV_Select_Date_Title);
		 
		
		Calendar c = Calendar.getInstance();
		currentYear = c.get(Calendar.YEAR);

		// The year wheel runs from startYear to currentYear, 101 entries, so index 0 is a hundred
		// years back and index 100 is this year.
		final int startYear = 
				currentYear-100
				;
		
		
		final WheelView yearWheel = (WheelView) myLayout.findViewById(R.id.year);
		yearWheel.setAdapter(new NumberRangeWheelAdapter(startYear, currentYear));
		
		final WheelView monthWheel = (WheelView) myLayout.findViewById(R.id.month);
		monthWheel.setAdapter(new NumberRangeWheelAdapter(1, 12, "%02d"));
		monthWheel.setCyclic(true);

		final WheelView dayWheel = (WheelView) myLayout.findViewById(R.id.day);
		dayWheel.setAdapter(new NumberRangeWheelAdapter(1, 31, "%02d"));
		dayWheel.setCyclic(true);

		// set current time
		WheelDateListener wheelListener = new WheelDateListener(yearWheel, monthWheel, dayWheel, textView);
		// Index is 100 minus the distance from the current year, e.g. a year 30 back gives index
		// 70; a year outside the range gives an index outside 0..100.
		yearWheel.setCurrentItem(100 - (currentYear-year));
		yearWheel.addScrollListener(wheelListener);
		
		
		// month is used directly as the index, and updateDateText shows index + 1, so index 0
		// appears as 01; the caller is expected to pass a 0-based month here even though the
		// callback reports 1-12.
		monthWheel.setCurrentItem(month);
		monthWheel.addScrollListener(wheelListener);
		// day is 1-based, so index = day - 1.
		dayWheel.setCurrentItem(day - 1);
		dayWheel.addScrollListener(wheelListener);
		
		// 更新标题栏日期
		updateDateText(yearWheel, monthWheel, dayWheel, textView);
	
		((ImageButton)myLayout.findViewById(R.id.imgBtn_year_top)).setOnClickListener(new YearPrevClickListener(yearWheel));
		((ImageButton)myLayout.findViewById(R.id.imgBtn_year_bottom)).setOnClickListener(new YearNextClickListener(yearWheel));
		((ImageButton)myLayout.findViewById(R.id.imgBtn_month_top)).setOnClickListener(new MonthPrevClickListener(monthWheel));
		((ImageButton)myLayout.findViewById(R.id.imgBtn_month_bottom)).setOnClickListener(new MonthNextClickListener(monthWheel));
		((ImageButton)myLayout.findViewById(R.id.imgBtn_day_top)).setOnClickListener(new DayPrevClickListener(dayWheel));
		((ImageButton)myLayout.findViewById(R.id.imgBtn_day_bottom)).setOnClickListener(new DayNextClickListener(dayWheel));
		
		// Centres the dialog window on screen.
		dialog.getWindow().setGravity(Gravity.CENTER);
		
		((Button)myLayout.findViewById(R.id.btn_Select_Date_Submit)).setOnClickListener(new DateSubmitClickListener(callback,yearWheel, monthWheel, dayWheel, dialog));
		((Button)myLayout.findViewById(R.id.btn_Select_Date_Cancel)).setOnClickListener(new DialogDismissClickListener(dialog));
		
		Point sizePoint = getScreenSize(context);
		
		// Leaves 40 dip of total margin, e.g. 1080 px at density 3 gives 1080 - 120 = 960 px.
		int contentWidth = sizePoint.x - dipToPx(context, 40);
		ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(
				contentWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// Passing explicit params fixes the content width to contentWidth, with height wrapping
		// the layout.
		dialog.setContentView(myLayout, layoutParam);
		// A touch outside closes the dialog without calling the callback.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	
	
	/**
	 * Writes the title as year年MM月DD日 from the wheel indices, then rebuilds the day wheel so that
	 * it only offers days that exist in the chosen month.
	 */
	static void updateDateText(WheelView yearWheel,WheelView monthWheel,WheelView dayWheel,final TextView textView) {
		textView.setText(""
				+ (currentYear-100 + yearWheel.getCurrentItem())
				+ "年"
				+ String.format("%02d", monthWheel.getCurrentItem()+1)
				+ "月"
				+ String.format("%02d", dayWheel.getCurrentItem()+1)
				+ "日");
		
		// update the number of days of the selected month
		Calendar c = Calendar.getInstance();
		// The day is set to 1 before year and month so a current day such as 31 cannot roll a
		// shorter month over into the next one.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.YEAR,
				currentYear - 100 + yearWheel.getCurrentItem());
		// Calendar.MONTH is 0-based, which matches the month wheel index directly.
		c.set(Calendar.MONTH, monthWheel.getCurrentItem());
		// e.g. February in a leap year yields 29.
		int maxDate = c.getActualMaximum(Calendar.DATE);
		dayWheel.setAdapter(new NumberRangeWheelAdapter(1, maxDate, "%02d"));
		// Keeps the previous day if it still fits, else moves to the last day: previous index 30
		// (day 31) with maxDate 30 gives min(30, 31) - 1 = 29, i.e. day 30.
		dayWheel.moveToItem(Math.min(maxDate, dayWheel.getCurrentItem() + 1)-1, true);

	}
}
