/*
 * Receives the date chosen in the picker: full year, month 1-12 and a 1-based day.
 */
package com.renvozo.meipai.widgets;

public interface DateSelectListener{
	// month  1-12
	public void onDateSelected(int year,int month,int day);
	
}
