/*
 * Confirm button handler for the province/city picker dialog: reports the selected names to the
 * listener, then closes the dialog.
 */
package com.renvozo.meipai.widgets;

import android.app.Dialog;
import android.view.View;

import com.renvozo.meipai.widgets.wheel.WheelView;

final class DialogConfirmListener implements View.OnClickListener {
    final OnPickedListener listener;
    final WheelView provinceWheel;
    final WheelView cityWheel;
    final Dialog dialog;

    DialogConfirmListener(OnPickedListener listener, WheelView provinceWheel, WheelView cityWheel, Dialog dialog) {
        this.listener = listener;
        this.provinceWheel = provinceWheel;
        this.cityWheel = cityWheel;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The province wheel's index selects both the province name and the row of cities, so the
        // city wheel must currently show that province's list or the city index may be out of
        // range.
        listener.onPicked(CityPickerData.provinces[provinceWheel.getCurrentItem()], CityPickerData.cities[provinceWheel.getCurrentItem()][cityWheel.getCurrentItem()]);
        dialog.dismiss();
    }
}
