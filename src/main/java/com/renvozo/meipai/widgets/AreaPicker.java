/*
 * Builds and shows a province and city wheel dialog in a single static call. The city wheel starts
 * with the cities of the opening province, and the province wheel's changing listener is given the
 * city wheel. One scroll-end listener shared by both wheels is given the result text. Arrow
 * buttons step each wheel, confirm hands the listener, both wheels and the dialog to its click
 * listener, and cancel dismisses the dialog.
 */
package com.renvozo.meipai.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvozo.meipai.R;
import com.renvozo.meipai.widgets.wheel.ArrayWheelAdapter;
import com.renvozo.meipai.widgets.wheel.WheelView;
import com.renvozo.util.LayoutIds;
import com.renvozo.util.ViewIds;

import java.util.Arrays;

/**
 * Province and city wheel dialog. Confirm hands the chosen names to the OnPickedListener.
 */
public class AreaPicker {

	/**
	 * Opens on the given province and city; a name not found in CityPickerData opens on the first
	 * entry.
	 */
	public static void show(Context context, String province, String city, OnPickedListener listener) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View layout = LayoutInflater.from(context).inflate(LayoutIds.city_wheel_dialog, null);
		TextView resultView = (TextView) layout.findViewById(R.id.tv_area_picker_result);

		// indexOf gives -1 for a missing or null name, and max turns that into 0. Example: an
		// unknown province opens on provinces[0] and that province's city list.
		int provinceIndex = Math.max(Arrays.asList(CityPickerData.provinces).indexOf(province), 0);
		WheelView provinceWheel = (WheelView) layout.findViewById(ViewIds.province);
		provinceWheel.setAdapter(new ArrayWheelAdapter<String>(CityPickerData.provinces));
		provinceWheel.setCurrentItem(provinceIndex);

		// The cities come from the same index the province wheel shows, because updateResult reads
		// cities[province][city].
		String[] cities = CityPickerData.cities[provinceIndex];
		WheelView cityWheel = (WheelView) layout.findViewById(ViewIds.city);
		cityWheel.setAdapter(new ArrayWheelAdapter<String>(cities));
		cityWheel.setCurrentItem(Math.max(Arrays.asList(cities).indexOf(city), 0));

		// Added after the start items are set, so opening keeps the given city.
		provinceWheel.addChangingListener(new ProvinceSelectedListener(cityWheel));
		ScrollEndListener scrollEndListener = new ScrollEndListener(provinceWheel, cityWheel, resultView);
		provinceWheel.addScrollListener(scrollEndListener);
		cityWheel.addScrollListener(scrollEndListener);
		// Fills the result text once when the dialog opens, before any scroll.
		CityPickerData.updateResult(provinceWheel, cityWheel, resultView);

		layout.findViewById(R.id.ibtn_province_prev).setOnClickListener(new PrevClickListener(provinceWheel));
		layout.findViewById(R.id.ibtn_province_next).setOnClickListener(new NextClickListener(provinceWheel));
		layout.findViewById(R.id.ibtn_city_prev).setOnClickListener(new PrevButtonClickListener(cityWheel));
		layout.findViewById(R.id.ibtn_city_next).setOnClickListener(new NextButtonClickListener(cityWheel));
		layout.findViewById(R.id.btn_area_picker_confirm).setOnClickListener(
				new DialogConfirmListener(listener, provinceWheel, cityWheel, dialog));
		layout.findViewById(R.id.btn_area_picker_cancel).setOnClickListener(new DialogDismissListener(dialog));

		// Centred and 40 dp narrower than the screen, like the date dialog.
		dialog.getWindow().setGravity(Gravity.CENTER);
		// The width is the screen width less 40 dp; the height follows the content.
		dialog.setContentView(layout, new ViewGroup.LayoutParams(
				DatePickerHelper.getScreenSize(context).x - DatePickerHelper.dipToPx(context, 40),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
