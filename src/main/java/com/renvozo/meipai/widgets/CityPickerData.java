package com.renvozo.meipai.widgets;

import android.widget.TextView;

import com.renvozo.meipai.account.RegionData;
import com.renvozo.meipai.widgets.wheel.WheelView;

/**
 * RegionData's names in the form the area picker's two wheels use.
 */
public class CityPickerData {

	public static final String[] provinces = RegionData.provinceNames;
	/** cities[i] belong to provinces[i]. */
	public static final String[][] cities = RegionData.cityNames;

	/**
	 * Shows the wheels' current province and city as "province city".
	 */
	public static void updateResult(WheelView provinceWheel, WheelView cityWheel, TextView resultView) {
		int province = provinceWheel.getCurrentItem();
		resultView.setText(provinces[province] + " " + cities[province][cityWheel.getCurrentItem()]);
	}
}
